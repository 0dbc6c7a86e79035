// Stand-in for the AdColony SDK's AdColony: there is no ad network here, so an interstitial request is never filled.
package com.adcolony.sdk;

import android.app.Activity;

public final class AdColony {

    private static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
    }

    /**
     * The listener is never told here; the AdColony SDK reports a fill or no fill.
     */
    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }
}

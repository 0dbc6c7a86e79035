// Stand-in for the InMobi ads SDK's InMobiInterstitial: there is no ad network here, so a load never fills and the ad is never ready.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
    }

    /**
     * Never reports to the listener; InMobi's load does.
     */
    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}

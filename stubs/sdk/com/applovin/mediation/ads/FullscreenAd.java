// Stand-in for what AppLovin MAX's MaxInterstitialAd and MaxRewardedAd share: a load always fills, and showing plays the ad through its listener, each on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MaxAd ad = () -> "AppLovin";
    MaxAdListener listener;
    private boolean ready;

    /**
     * The ad is ready, and the listener told, once the main looper runs.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * A ready ad is used up; once the main looper runs, the listener hears it displayed, then (for
     * a rewarded ad) rewarded, then hidden.
     */
    public void showAd(String placement) {
        if (!ready) {
            return;
        }
        ready = false;
        // Display, reward and hide come in one main-looper turn; MAX calls onAdHidden only when
        // the user closes the ad.
        mainHandler.post(() -> {
            listener.onAdDisplayed(ad);
            onWatched(ad);
            listener.onAdHidden(ad);
        });
    }

    void onWatched(MaxAd ad) {
    }
}

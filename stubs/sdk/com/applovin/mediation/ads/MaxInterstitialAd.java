// Stand-in for AppLovin MAX's MaxInterstitialAd: a full-screen ad that always fills (see FullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {

    /**
     * The ad unit ID and activity are ignored; MAX loads from that ad unit.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * MAX hands these to its Amazon adapter; the stand-in has no adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
    }
}

// Stand-in for AppLovin MAX's MaxAdView: the banner's view; the stand-in has no creative to draw, so it stays empty.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    /**
     * Does nothing; MAX loads a banner into this view.
     */
    public void loadAd() {
    }
}

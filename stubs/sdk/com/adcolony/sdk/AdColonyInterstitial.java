// Stand-in for the AdColony SDK's AdColonyInterstitial: a filled interstitial (the stand-in never fills one, so none exists).
package com.adcolony.sdk;

public abstract class AdColonyInterstitial {
    public abstract boolean isExpired();

    public abstract boolean show();
}

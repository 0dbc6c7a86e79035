// Stand-in for the AdColony SDK's AdColonyInterstitialListener: told what becomes of an interstitial request.
package com.adcolony.sdk;

public interface AdColonyInterstitialListener {
    void onRequestFilled(AdColonyInterstitial ad);

    void onRequestNotFilled(AdColonyZone zone);

    void onOpened(AdColonyInterstitial ad);

    void onExpiring(AdColonyInterstitial ad);

    void onClosed(AdColonyInterstitial ad);
}

// Stand-in for the Meson ads SDK's MesonInterstitialAdListener: told what becomes of an interstitial; each method does nothing unless overridden.
package ai.meson.ads.listeners;

import ai.meson.ads.MesonAdData;
import ai.meson.ads.MesonAdRequestStatus;
import ai.meson.ads.MesonInterstitial;

import java.util.HashMap;
import java.util.Map;

public abstract class MesonInterstitialAdListener {

    public void onAdLoadSucceeded(MesonInterstitial ad) {
    }

    public void onAdLoadFailed(MesonInterstitial ad, MesonAdRequestStatus status) {
    }

    public void onAdImpression(MesonInterstitial ad, MesonAdData adData) {
    }

    public void onAdClicked(MesonInterstitial ad, HashMap<?, ?> params) {
    }

    public void onAdDisplayed(MesonInterstitial ad) {
    }

    public void onAdDisplayFailed(MesonInterstitial ad) {
    }

    public void onAdDismissed(MesonInterstitial ad) {
    }

    public void onUserLeftApplication(MesonInterstitial ad) {
    }

    public void onRewardsUnlocked(MesonInterstitial ad, Map<Object, Object> rewards) {
    }
}

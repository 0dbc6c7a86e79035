// Stand-in for the CAS mediation SDK's MediationManager: there is no ad network here, so every load fails (told on the main looper) and no ad is ever ready.
package com.cleversolutions.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MediationManager {

    private final List<AdLoadCallback> onAdLoadEvent = new ArrayList<>();

    public MediationManager() {
    }

    public List<AdLoadCallback> getOnAdLoadEvent() {
        return onAdLoadEvent;
    }

    public void loadInterstitial() {
        failLoad(AdType.Interstitial);
    }

    public void loadRewardedAd() {
        failLoad(AdType.Rewarded);
    }

    private void failLoad(AdType type) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AdLoadCallback listener : new ArrayList<>(onAdLoadEvent)) {
                listener.onAdFailedToLoad(type, "No fill");
            }
        });
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public boolean isRewardedAdReady() {
        return false;
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        // Always fails inside this call, since no ad is ever ready.
        callback.onShowFailed("No ad is loaded");
    }

    public void showRewardedAd(Activity activity, AdCallback callback) {
        callback.onShowFailed("No ad is loaded");
    }
}

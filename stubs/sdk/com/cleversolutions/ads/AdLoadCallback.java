// Stand-in for the CAS mediation SDK's AdLoadCallback: told whether an ad loaded.
package com.cleversolutions.ads;

public interface AdLoadCallback {
    void onAdFailedToLoad(AdType type, String error);

    void onAdLoaded(AdType type);
}

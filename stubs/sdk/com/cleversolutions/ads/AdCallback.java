// Stand-in for the CAS mediation SDK's AdCallback: told what becomes of a shown ad.
package com.cleversolutions.ads;

public interface AdCallback {
    void onComplete();

    void onClosed();

    void onShown(AdStatusHandler adInfo);

    void onShowFailed(String message);

    void onClicked();
}

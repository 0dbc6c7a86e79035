// Stand-in for the mediation SDK's (adcore) AdCallback: told what becomes of a shown ad.
package adcore;

public interface AdCallback {
    void onComplete();

    void onClosed();

    void onShown(AdInfo adInfo);

    void onShowFailed(String message);

    void onClicked();
}

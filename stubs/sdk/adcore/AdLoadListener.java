// Stand-in for the mediation SDK's (adcore) AdLoadListener: told whether an ad loaded.
package adcore;

public interface AdLoadListener {
    void onAdFailedToLoad(AdType type, String error);

    void onAdLoaded(AdType type);
}

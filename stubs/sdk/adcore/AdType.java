// Stand-in for the mediation SDK's (adcore) AdType: the kinds of ad a manager serves.
package adcore;

public enum AdType {
    Banner, Interstitial, Rewarded
}

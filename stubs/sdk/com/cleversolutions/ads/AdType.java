// Stand-in for the CAS mediation SDK's AdType: the kinds of ad a manager serves.
package com.cleversolutions.ads;

public enum AdType {
    Banner, Interstitial, Rewarded
}

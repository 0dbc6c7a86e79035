// Stand-in for AppLovin MAX's MaxAd: a loaded ad, named by the network that served it.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();
}

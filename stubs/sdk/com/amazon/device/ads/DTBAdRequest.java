// Stand-in for the Amazon Publisher Services SDK's DTBAdRequest: there is no bidder here, so a bid request fails at once.
package com.amazon.device.ads;

public class DTBAdRequest {

    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        // Fails at once, on the caller's thread; a real bid request calls back later.
        callback.onFailure(new AdError("No bid"));
    }
}

// Stand-in for the Amazon Publisher Services SDK's DTBAdSize: the size and slot a bid is asked for.
package com.amazon.device.ads;

public class DTBAdSize {

    final String slotUuid;

    DTBAdSize(String slotUuid) {
        this.slotUuid = slotUuid;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUuid) {
            super(slotUuid);
        }
    }
}

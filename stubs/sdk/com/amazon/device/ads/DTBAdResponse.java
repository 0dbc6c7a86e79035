// Stand-in for the Amazon Publisher Services SDK's DTBAdResponse: a bid (none is ever made here).
package com.amazon.device.ads;

public abstract class DTBAdResponse {
}

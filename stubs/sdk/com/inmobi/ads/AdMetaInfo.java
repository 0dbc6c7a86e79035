// Stand-in for the InMobi ads SDK's AdMetaInfo: details of a loaded ad.
package com.inmobi.ads;

public abstract class AdMetaInfo {
}

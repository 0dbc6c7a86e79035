// Stand-in for the InMobi ads SDK's SdkInitializationListener: told when initialization ends (error null on success).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}

// Stand-in for the Tapjoy SDK's Tapjoy: there is no Tapjoy service here, so connecting fails and no placement is ever had.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public final class Tapjoy {

    private static final TJPrivacyPolicy privacyPolicy = new TJPrivacyPolicy();
    private static boolean debugEnabled;

    private Tapjoy() {
    }

    public static TJPrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        listener.onConnectFailure();
    }

    public static boolean isConnected() {
        return false;
    }

    /**
     * Throws instead of returning a placement; real Tapjoy returns a placement even before
     * connecting.
     */
    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        throw new IllegalStateException("Tapjoy is not connected");
    }
}

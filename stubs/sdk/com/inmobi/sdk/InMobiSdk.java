// Stand-in for the InMobi ads SDK's InMobiSdk: initialization always succeeds (the ads then never fill, see InMobiInterstitial).
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        listener.onInitializationComplete(null);
    }
}

// Stand-in for the Wannads offer wall SDK's entry point, WannadsSdk (getInstance, init, N, Q, showOfferWall): it keeps the app's context and user, and showOfferWall opens the offer wall screen.
package com.wannads.sdk;

import android.content.Context;
import android.content.Intent;

public class WannadsSdk {

    private static final WannadsSdk instance = new WannadsSdk();

    private Context context;
    private String apiKey;
    private String userId;

    public static WannadsSdk getInstance() {
        return instance;
    }

    public void init(Context context, String apiKey, String apiSecret, String userId) {
        this.context = context;
        this.apiKey = apiKey;
        this.userId = userId;
    }

    public void N(String userId) {
        this.userId = userId;
    }

    public void Q() {
    }

    public void showOfferWall() {
        context.startActivity(new Intent("com.wannads.sdk.OFFER_WALL")
                .putExtra("api_key", apiKey)
                .putExtra("user_id", userId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

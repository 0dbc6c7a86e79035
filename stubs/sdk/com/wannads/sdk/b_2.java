// Stand-in for the Wannads offer wall SDK's entry point, under the names the app calls (p, B, N, Q, P): it keeps the app's context and user, and P opens the offer wall screen.
package com.wannads.sdk;

import android.content.Context;
import android.content.Intent;

public class b_2 {

    private static final b_2 instance = new b_2();

    private Context context;
    private String apiKey;
    private String userId;

    public static b_2 p() {
        return instance;
    }

    public void B(Context context, String apiKey, String apiSecret, String userId) {
        this.context = context;
        this.apiKey = apiKey;
        this.userId = userId;
    }

    public void N(String userId) {
        this.userId = userId;
    }

    public void Q() {
    }

    public void P() {
        context.startActivity(new Intent("com.wannads.sdk.OFFER_WALL")
                .putExtra("api_key", apiKey)
                .putExtra("user_id", userId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

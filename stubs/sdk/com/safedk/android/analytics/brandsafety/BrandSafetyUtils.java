// Stand-in for SafeDK's BrandSafetyUtils: brand-safety tracking is not rebuilt, so a reported ad click is only logged.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public final class BrandSafetyUtils {

    private BrandSafetyUtils() {
    }

    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d("SafeDK", "Ad click from " + sdkPackage + ": " + intent);
    }
}

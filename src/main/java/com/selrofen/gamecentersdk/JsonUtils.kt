/*
 * Small helpers for locale, privacy, bundles, installed packages and connectivity, used when
 * building data for the server and the page.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.selrofen.gamecentersdk.privacy.PrivacyManager
import java.util.Locale
import org.json.JSONObject

object JsonUtils {
    /**
     * The default locale as a language tag, or null when it is undetermined.
     */
    fun getLocale(): String? = Locale.getDefault().toLanguageTag().takeIf { it != "und" }

    /**
     * Ads are personalised only where data subject rights do not apply.
     */
    fun isAdPersonalizationEnabled(context: Context): Boolean =
        PrivacyManager.getDSRApplicability() == PrivacyManager.DsrApplicability.NOT_APPLICABLE

    @Suppress("DEPRECATION")
    fun bundleToString(bundle: Bundle): String {
        val json = JSONObject()
        for (key in bundle.keySet()) {
            // JSONObject.wrap converts collections, arrays and maps. It returns null for a value
            // it cannot wrap, and putting null drops that key.
            json.put(key, JSONObject.wrap(bundle.get(key)))
        }
        return json.toString()
    }

    /**
     * True when the package manager can resolve the name. A lookup failure is read as not
     * installed.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isDeviceOnline(context: Context): Boolean = ConnectivityHelper.getDeviceNetworkType(context) != -1
}

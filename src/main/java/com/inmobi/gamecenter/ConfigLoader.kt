/*
 * Queues a load on the single normal executor, so loads run one after another. Each load asks the
 * server for the config, with the SdkState ids as query parameters. On a 200 response with a JSON
 * object body, four values go into PreferenceStore, followed by a fetch timestamp. Any failure,
 * including a missing key, is logged and leaves the stored config as it was, and the callback runs
 * either way.
 */
package com.inmobi.gamecenter

import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.Calendar
import org.json.JSONObject

/**
 * Fetches the Game Center config for the account and user in SdkState. The server base address is
 * the system property igc.server.
 */
object ConfigLoader {
    private const val TAG = "ConfigLoader"

    /**
     * Runs on an executor. The callback, if any, runs on the main thread once the load has ended,
     * whether or not it succeeded.
     */
    fun load(callback: (() -> Unit)?) {
        ExecutorProvider.normalExecutor.execute {
            try {
                fetchAndStore()
            } catch (e: Exception) {
                IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG, "Config load failed: $e")
            }
            if (callback != null) {
                Handler(Looper.getMainLooper()).post { callback() }
            }
        }
    }

    /**
     * Every value is read before the first one is stored, so a failed load stores nothing.
     */
    private fun fetchAndStore() {
        // Without an application there is nowhere to store anything, so the load ends here without
        // logging.
        val application = SdkState.application ?: return
        if (!HttpClient.isNetworkAvailable()) {
            IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG, "No network, config not loaded.")
            return
        }
        // Both ids are URL-encoded, and a null id is sent as an empty value. The igc/config path
        // is appended to the property directly, so the property must end with a slash.
        val url = System.getProperty("igc.server", "https://localhost:8443/") + "igc/config" +
                "?accountId=" + URLEncoder.encode(SdkState.accountId.orEmpty(), "UTF-8") +
                "&userId=" + URLEncoder.encode(SdkState.userId.orEmpty(), "UTF-8")
        val request = HttpRequest.HttpRequestBuilder(url).build()
        // HttpClient closes the connection itself. A body that is not a JSON object comes back
        // null and is handled below like a bad status.
        val response = HttpClient.readResponse(HttpClient.openConnection(request), JSONObject::class.java)
        val config = response.body
        if (response.statusCode != HttpURLConnection.HTTP_OK || config == null) {
            IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG,
                "Config not loaded, status ${response.statusCode}.")
            return
        }
        // These getters throw JSONException when a key is missing or has the wrong type. A
        // response without dsr_applicable, for example, fails here after the other three reads,
        // and load catches the exception.
        val gcEnabled = config.getBoolean("gc_enabled")
        val gcKey = config.getString("gc_key")
        val pwaUrl = config.getString("pwa_url")
        val dsrApplicable = config.getInt("dsr_applicable")

        val prefs = PreferenceStore.getInstance(application)
        prefs.setBoolean("gc_enabled", gcEnabled)
        prefs.setString("gc_key", gcKey)
        prefs.setString("pwa_url", pwaUrl)
        // A stored value that was never written reads as 0. With 0 stored and 1 received, both the
        // value and the changed flag are written. With 0 received on a first load, neither is
        // written. The flag is only ever set here, never cleared.
        if (prefs.prefs.getInt("dsr_applicable", 0) != dsrApplicable) {
            prefs.setInt("dsr_applicable", dsrApplicable)
            prefs.setBoolean("dsr_applicable_changed", true)
        }
        // Seconds since the epoch, not milliseconds. It is written last, so it appears only after
        // a load has stored all four values.
        prefs.setLong("gc_last_updated_ts", Calendar.getInstance().timeInMillis / 1000)
        IgcLogger.log(TAG, "Config loaded.")
    }
}

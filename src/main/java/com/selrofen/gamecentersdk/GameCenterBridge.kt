/*
 * The object a WebView exposes to the game page's JavaScript. Each call forwards to a
 * GameContainerCallbacks. Calls with no return value are posted to the main thread, in the order
 * they arrive, because the host's UI work must run there. checkPackages has to answer the page, so
 * it runs at once on the calling WebView thread.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import org.json.JSONArray

/**
 * The page's "GameCenterBridge": hands its calls to the host. Pages call in on a WebView thread, so
 * everything but the package check is posted to the main thread.
 */
class GameCenterBridge(private val context: Context, private val callbacks: GameContainerCallbacks) {
    /**
     * Bound to the main looper, so each posted lambda runs on the UI thread in posting order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun onBridgeReady() {
        mainHandler.post { callbacks.onBridgeReady() }
    }

    /**
     * Takes a JSON array of package names and answers a JSON array of installed flags, in order.
     */
    @JavascriptInterface
    fun checkPackages(packageNames: String): String {
        // For example, '["a.b","c.d"]' becomes [a.b, c.d] and may come back as "[true,false]".
        // Malformed JSON throws JSONException back into the page's call.
        val names = JSONArray(packageNames).let { array -> List(array.length()) { array.getString(it) } }
        // Runs on the WebView thread, so the host's checkPackages must not need the main thread.
        return JSONArray(callbacks.checkPackages(names)).toString()
    }

    // The game is a JSON object in the shape of GameInfo.
    @JavascriptInterface
    fun openGame(game: String, referrer: String, storeId: String?) {
        // Parsing happens on the calling thread. Only the parsed object is handed to the main
        // thread.
        val gameInfo = Gson().fromJson(game, GameInfo::class.java)
        mainHandler.post { callbacks.openGame(gameInfo, referrer, storeId) }
    }

    @JavascriptInterface
    fun openWebView(url: String) {
        mainHandler.post { callbacks.openWebView(url) }
    }

    @JavascriptInterface
    fun sendAnalytics(extras: String) {
        mainHandler.post { callbacks.sendAnalytics(extras) }
    }

    @JavascriptInterface
    fun finishActivity() {
        mainHandler.post { callbacks.finishActivity() }
    }

    @JavascriptInterface
    fun setBackEnabled(enable: Boolean) {
        mainHandler.post { callbacks.setBackEnabled(enable) }
    }

    @JavascriptInterface
    fun setUrlOverride(regex: String?) {
        mainHandler.post { callbacks.setUrlOverride(regex) }
    }
}

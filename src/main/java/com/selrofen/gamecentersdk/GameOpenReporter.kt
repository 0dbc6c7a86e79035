/*
 * Records a game launch as a custom event and opens the game's URL in WebViewActivity.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import com.selrofen.gamecentersdk.view.WebViewActivity
import org.json.JSONObject

object GameOpenReporter {
    /**
     * Sends the "gameOpen" event and starts the game in WebViewActivity. Without a context only the
     * event is sent.
     */
    fun report(context: Context?, gameId: String, url: String, referrer: String, title: String?, storeId: String?) {
        val data = JSONObject().apply {
            put("gameId", gameId)
            put("url", url)
            put("referrer", referrer)
            // With org.json, putting a null value removes the key, so a null title or storeId is
            // left out of the event.
            put("title", title)
            put("storeId", storeId)
        }
        // Needs initForIGC to have run, because instance is a lateinit.
        GameCenterSDK.instance.sendCustomEvent("gameOpen", data.toString())
        if (context != null) {
            WebViewActivity.open(context, url)
        }
    }
}

/*
 * Sends web URLs to WebViewActivity and leaves every other scheme to the caller.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.net.Uri
import com.selrofen.gamecentersdk.view.WebViewActivity

object UrlChecker {
    /**
     * Web pages (http and https) are shown in the app's own WebViewActivity; returns true when the
     * URL was one of them.
     */
    fun isHandledInApp(context: Context, url: String): Boolean {
        // The scheme is compared in lower case, so "HTTPS" counts. A relative URL has no scheme
        // and returns false.
        val scheme = Uri.parse(url).scheme?.lowercase()
        if (scheme != "http" && scheme != "https") {
            return false
        }
        WebViewActivity.open(context, url)
        return true
    }
}

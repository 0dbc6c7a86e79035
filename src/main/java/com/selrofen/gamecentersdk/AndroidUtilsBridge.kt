/*
 * Gives page scripts one method. Only members marked JavascriptInterface can be called from the
 * page, and the answer comes from JsonUtils.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.webkit.JavascriptInterface

/**
 * The page's "AndroidUtils": device state it shows.
 */
class AndroidUtilsBridge(private val context: Context) {
    @JavascriptInterface
    fun isDeviceOnline(): Boolean = JsonUtils.isDeviceOnline(context)
}

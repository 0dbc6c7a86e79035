/*
 * A key-value store for the game page in its own preferences file. It is shared by every page
 * given this bridge.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.webkit.JavascriptInterface

/**
 * The page's "PreferencesStore": strings the page keeps between visits.
 */
class PreferencesStoreBridge(context: Context) {
    private val prefs = context.getSharedPreferences("gc_page_store", Context.MODE_PRIVATE)

    @JavascriptInterface
    fun getString(key: String): String? = prefs.getString(key, null)

    @JavascriptInterface
    fun putString(key: String, value: String?) {
        // A null value removes the key. The write is asynchronous, but reads in the same process
        // already see it.
        prefs.edit().putString(key, value).apply()
    }
}

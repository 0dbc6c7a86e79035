/*
 * Persists the name of the page copy last loaded in its own preferences file, built through
 * create.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers which local copy of the game page was loaded last.
 */
class StaticAssetPreferences private constructor(private val prefs: SharedPreferences) {

    /**
     * Null when never set. Assigning null removes the entry, and writes are asynchronous.
     */
    var cachedAsset: String?
        get() = prefs.getString(KEY_CACHED_ASSET, null)
        set(value) = prefs.edit().putString(KEY_CACHED_ASSET, value).apply()

    companion object {
        private const val PREFS_NAME = "gc_static_asset"
        private const val KEY_CACHED_ASSET = "cached_asset"

        // Every instance made here reads and writes the same file, so two instances see each
        // other's values.
        fun create(context: Context): StaticAssetPreferences =
            StaticAssetPreferences(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    }
}

/*
 * Keeps the server's config, UI config and ETag in one private SharedPreferences file. Each save
 * replaces its whole JSON entry, and writes go out asynchronously through apply().
 */
package com.selrofen.gamecentersdk

import android.content.Context
import com.google.gson.Gson

/**
 * The SDK config from the server, kept as JSON in the SDK's preferences with the ETag it came with.
 */
class ConfigStore(context: Context) {
    private val prefs = context.getSharedPreferences("gc_sdk_config", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Read by ConfigApi for If-None-Match and written from a 200 answer. Setting null removes the
     * entry, so the next fetch is unconditional.
     */
    var etag: String?
        get() = prefs.getString("etag", null)
        set(value) = prefs.edit().putString("etag", value).apply()

    fun saveUiConfig(values: Map<String, Any?>) {
        prefs.edit().putString("ui_config", gson.toJson(values)).apply()
    }

    fun saveConfig(config: Map<String, Any?>) {
        prefs.edit().putString("config", gson.toJson(config)).apply()
    }
}

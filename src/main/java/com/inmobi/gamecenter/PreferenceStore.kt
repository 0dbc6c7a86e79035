/*
 * A typed wrapper over one private preferences file. getInstance makes a new wrapper on each call,
 * always around the application context, so no activity is held. Every setter uses apply, which
 * updates memory at once and writes to disk later, so a read right after a set sees the new value.
 */
package com.inmobi.gamecenter

import android.content.Context
import android.content.SharedPreferences

/**
 * The config stored by ConfigLoader. Android keeps one SharedPreferences per file name, so every
 * instance reads and writes the same values.
 */
class PreferenceStore private constructor(context: Context) {
    val prefs: SharedPreferences =
        context.getSharedPreferences("com.inmobi_igc.prefs", Context.MODE_PRIVATE)

    fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun setLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun setInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun setString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    companion object {
        fun getInstance(context: Context): PreferenceStore = PreferenceStore(context.applicationContext)
    }
}

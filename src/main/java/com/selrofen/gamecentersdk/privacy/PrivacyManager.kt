/*
 * Stores whether data subject rights apply, as the enum's name, in a private preferences file.
 * When nothing is stored, the value is NOT_APPLICABLE. This default is what lets
 * JsonUtils.isAdPersonalizationEnabled return true. Each call reads GameCenterSDK.instance, so
 * initForIGC must come first.
 */
package com.selrofen.gamecentersdk.privacy

import android.content.Context
import com.selrofen.gamecentersdk.GameCenterSDK

/**
 * Keeps whether data subject rights apply to the user. The config sends it as an index into
 * [DsrApplicability], and the value is stored so it outlasts the process.
 */
object PrivacyManager {
    private const val PREFS_NAME = "gc_privacy"
    private const val KEY_DSR_APPLICABILITY = "dsr_applicability"

    enum class DsrApplicability {
        NOT_APPLICABLE,
        APPLICABLE,
    }

    fun setDSRApplicability(dsrApplicability: DsrApplicability) {
        prefs().edit().putString(KEY_DSR_APPLICABILITY, dsrApplicability.name).apply()
    }

    fun getDSRApplicability(): DsrApplicability {
        val name = prefs().getString(KEY_DSR_APPLICABILITY, null) ?: return DsrApplicability.NOT_APPLICABLE
        // valueOf throws IllegalArgumentException for a stored name that is not a constant, so
        // renaming a constant affects values already stored.
        return DsrApplicability.valueOf(name)
    }

    /**
     * Looked up on every call, with no cached reference.
     */
    private fun prefs() = GameCenterSDK.instance.app().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}

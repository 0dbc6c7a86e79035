/*
 * Holds the config endpoint's JSON as parsed by Gson, with value equality over its three fields.
 */
package com.selrofen.gamecentersdk

import com.google.gson.annotations.SerializedName

internal class ConfigResponse {
    @SerializedName("error")
    private var error: ConfigError? = null
    /**
     * Missing sections come back as new empty objects, so callers can chain getters without null
     * checks.
     */
    fun getGlanceConfig(): GlanceConfig = glanceConfig ?: GlanceConfig()
    fun getGlanceUiConfig(): GlanceUiConfig = glanceUiConfig ?: GlanceUiConfig()

    @SerializedName("glanceConfig")
    private var glanceConfig: GlanceConfig? = null

    @SerializedName("glanceUiConfig")
    private var glanceUiConfig: GlanceUiConfig? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigResponse) return false

        // error takes part in equality even though no getter exposes it.
        if (error != other.error) return false
        if (glanceConfig != other.glanceConfig) return false
        if (glanceUiConfig != other.glanceUiConfig) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0; for example, all three null gives 0, and only glanceUiConfig set
        // gives its hash alone.
        var result = error?.hashCode() ?: 0
        result = 31 * result + (glanceConfig?.hashCode() ?: 0)
        result = 31 * result + (glanceUiConfig?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "ConfigResponse(error=$error, glanceConfig=$glanceConfig, glanceUiConfig=$glanceUiConfig)"
}

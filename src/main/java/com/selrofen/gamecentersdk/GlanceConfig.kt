/*
 * Gson shape of the config's "sdkConfig" object; a missing object reads as an empty map.
 */
package com.selrofen.gamecentersdk

import com.google.gson.annotations.SerializedName

internal data class GlanceConfig(
    @SerializedName("sdkConfig")
    private val sdkConfig: Map<String, Any?>? = null,
) {
    fun getSdkConfig(): Map<String, Any?> = sdkConfig ?: emptyMap()
}

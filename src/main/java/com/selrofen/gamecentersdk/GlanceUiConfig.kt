/*
 * Gson shape of the "sdkUiConfig" part of the config.
 */
package com.selrofen.gamecentersdk

import com.google.gson.annotations.SerializedName

internal data class GlanceUiConfig(
    @SerializedName("sdkUiConfig")
    private val sdkUiConfig: SdkUiConfig? = null,
) {
    /**
     * Missing layers fall back to empty defaults, so getSdkUiConfig().getValues() is never null.
     */
    fun getSdkUiConfig(): SdkUiConfig = sdkUiConfig ?: SdkUiConfig()

    data class SdkUiConfig(
        @SerializedName("values")
        private val values: Map<String, Any?>? = null,
    ) {
        fun getValues(): Map<String, Any?> = values ?: emptyMap()
    }
}

/*
 * Gson shape of a server error; a missing field stays null.
 */
package com.selrofen.gamecentersdk

import com.google.gson.annotations.SerializedName

internal data class ConfigError(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
)

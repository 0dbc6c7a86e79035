/*
 * Network kind as a string for Gson and for the server.
 */
package com.selrofen.gamecentersdk

import com.google.gson.annotations.SerializedName

/**
 * The kind of network the device is on, as the server is told: wifi, mobile, ethernet, other or
 * offline.
 */
class NetworkInfo(
    @SerializedName("type")
    val type: String,
) {
    override fun toString(): String = type
}

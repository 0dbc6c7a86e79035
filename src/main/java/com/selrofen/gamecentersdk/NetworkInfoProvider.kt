package com.selrofen.gamecentersdk

import android.net.ConnectivityManager

/**
 * Turns ConnectivityHelper's network type into a NetworkInfo.
 */
object NetworkInfoProvider {
    /**
     * [type] is a ConnectivityManager network type, or -1 when there is no connected network.
     */
    fun fromDeviceNetworkType(type: Int): NetworkInfo = NetworkInfo(when (type) {
        -1 -> "offline"
        ConnectivityManager.TYPE_WIFI -> "wifi"
        ConnectivityManager.TYPE_MOBILE -> "mobile"
        ConnectivityManager.TYPE_ETHERNET -> "ethernet"
        else -> "other"
    })
}

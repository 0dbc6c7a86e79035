/*
 * Reports the type of the active, connected network. The -1 it returns is the sentinel that
 * NetworkInfoProvider maps to "offline" and JsonUtils.isDeviceOnline tests for.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityHelper {
    /**
     * The type of the connected active network, or -1 when there is none.
     */
    @Suppress("DEPRECATION")
    fun getDeviceNetworkType(context: Context): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val network = connectivityManager?.activeNetworkInfo
        // A network that exists but is still connecting also counts as -1.
        return if (network != null && network.isConnected) network.type else -1
    }
}

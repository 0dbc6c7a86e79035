package com.selrofen.gamecentersdk

/**
 * Who the analytics are sent for.
 */
data class TransportConfig(
    val gcKey: String,
    val userId: String,
    val regionResolver: RegionResolver,
)

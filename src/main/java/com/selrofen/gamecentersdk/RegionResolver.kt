/*
 * Source of the two-letter country code sent with analytics.
 */
package com.selrofen.gamecentersdk

interface RegionResolver {
    fun getRegion(): String
}

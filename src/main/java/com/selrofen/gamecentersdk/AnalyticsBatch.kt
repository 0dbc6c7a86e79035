/*
 * Holds the events of one upload; Gson writes the list under the JSON key events.
 */
package com.selrofen.gamecentersdk

import com.google.gson.annotations.SerializedName

data class AnalyticsBatch(
    @SerializedName("events")
    val events: List<CustomEvent>,
)

/*
 * Rebuilds stored entries into CustomEvents by parsing each JSON payload back into a map with
 * Gson.
 */
package com.selrofen.gamecentersdk

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object AnalyticsBatchFactory {
    private val gson = Gson()
    private val valuesType = object : TypeToken<Map<String, Any?>>() {}.type

    /**
     * Each entry becomes a CustomEvent: its source is the mode and its bundle the values.
     */
    fun create(entries: List<AnalyticsEntry>): AnalyticsBatch {
        return AnalyticsBatch(entries.map { entry ->
            val values: Map<String, Any?> = gson.fromJson(entry.payload, valuesType)
            // Gson reads every JSON number in an untyped map as a Double, which is why sessionId
            // goes through Number: 12.0 becomes 12L. A missing or non-numeric sessionId, or an
            // eventType that is not a string, gives null.
            CustomEvent(
                sessionId = (values["sessionId"] as? Number)?.toLong(),
                mode = entry.source,
                time = entry.timestamp,
                eventType = values["eventType"] as? String,
                values = values,
            )
        })
    }
}

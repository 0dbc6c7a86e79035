package com.selrofen.gamecentersdk

/**
 * One saved event: its row id, source, bundle as JSON and the time it was saved.
 */
data class AnalyticsEntry(
    val id: Long,
    val source: String,
    val payload: String,
    val timestamp: Long,
)

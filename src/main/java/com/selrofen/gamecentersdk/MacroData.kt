/*
 * Appends the timestamp, user id and player id as query parameters to the game page URL, built
 * through Builder.
 */
package com.selrofen.gamecentersdk

import android.net.Uri

/**
 * Values handed to the game page as query parameters of the URL it is loaded from.
 */
class MacroData private constructor(
    private val timestamp: Long,
    private val userId: String?,
    private val gpId: String?,
) {
    // Null values are left out.
    fun appendTo(url: String): String {
        val builder = Uri.parse(url).buildUpon().appendQueryParameter("ts", timestamp.toString())
        userId?.let { builder.appendQueryParameter("userId", it) }
        gpId?.let { builder.appendQueryParameter("gpId", it) }
        return builder.build().toString()
    }

    class Builder {
        private var timestamp = 0L
        private var userId: String? = null
        private var gpId: String? = null

        fun setTimestamp(timestamp: Long) = apply { this.timestamp = timestamp }
        fun setUserId(userId: String?) = apply { this.userId = userId }
        fun setGpId(gpId: String?) = apply { this.gpId = gpId }
        fun build() = MacroData(timestamp, userId, gpId)
    }
}

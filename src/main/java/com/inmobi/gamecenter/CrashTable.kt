/*
 * Maps CrashEvent to and from rows of the crash table; the autoincrement id is never read back,
 * and events are matched by eventId instead.
 */
package com.inmobi.gamecenter

import android.content.ContentValues

internal class CrashTable : BaseTable<CrashEvent>(
    tableName = "crash",
    tableSchema = "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "eventId TEXT NOT NULL, eventType TEXT NOT NULL, " +
            "payload TEXT NOT NULL, ts TEXT NOT NULL)"
) {
    /**
     * Uses the column names written by toContentValues, so the two must change together.
     */
    override fun fromContentValues(values: ContentValues): CrashEvent {
        return CrashEvent(
            values.getAsString("eventId"),
            values.getAsString("eventType"),
            values.getAsString("payload"),
            values.getAsLong("ts")
        )
    }

    fun toContentValues(item: CrashEvent): ContentValues {
        return ContentValues().apply {
            put("eventId", item.eventId)
            put("eventType", item.eventType)
            put("payload", item.payload)
            put("ts", item.timestamp)
        }
    }

    /**
     * Returns the value from DatabaseManager.insert, or null when the insert throws.
     */
    fun insert(item: CrashEvent): Long? {
        return try {
            DatabaseManager.insert(tableName, toContentValues(item))
        } catch (ignore: Exception) {
            null
        }
    }

    /**
     * Deletes the rows of these events. Returns the number of deleted rows, or null if the delete
     * threw.
     */
    fun deleteAll(items: List<CrashEvent>): Int? {
        // One placeholder per event keeps the ids out of the SQL text; for three events the clause
        // is eventId IN (?,?,?).
        return try {
            DatabaseManager.delete(tableName,
                "eventId IN (" + items.joinToString(",") { "?" } + ")",
                items.map { it.eventId }.toTypedArray())
        } catch (ignore: Exception) {
            null
        }
    }
}

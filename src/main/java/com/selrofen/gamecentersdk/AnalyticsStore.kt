/*
 * Keeps events in one SQLite table until they are uploaded. insert adds a row holding the bundle
 * as JSON and the save time. loadEntries reads the oldest rows in batches, and deleteEntries
 * removes rows by id after they are handled. getInstance shares one helper per application
 * context.
 */
package com.selrofen.gamecentersdk

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle

/**
 * Events saved until they are sent, in a SQLite table.
 */
class AnalyticsStore private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "com.selrofen_gc_analytics.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE analytics (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "source TEXT NOT NULL, payload TEXT NOT NULL, ts INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun insert(source: String, bundle: Bundle): Long {
        val values = ContentValues().apply {
            put("source", source)
            put("payload", JsonUtils.bundleToString(bundle))
            // Milliseconds since the epoch, taken when the row is saved.
            put("ts", System.currentTimeMillis())
        }
        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be added.
        return writableDatabase.insert("analytics", null, values)
    }

    /**
     * The oldest entries first, at most [limit].
     */
    fun loadEntries(limit: Int): List<AnalyticsEntry> {
        val entries = mutableListOf<AnalyticsEntry>()
        // With AUTOINCREMENT, ids only ever grow, so ordering by id returns rows in the order they
        // were inserted. query takes the limit as text.
        readableDatabase.query("analytics", arrayOf("id", "source", "payload", "ts"),
            null, null, null, null, "id", limit.toString()).use { cursor ->
            while (cursor.moveToNext()) {
                // The column indexes follow the projection array above, so the two must change
                // together.
                entries.add(AnalyticsEntry(cursor.getLong(0), cursor.getString(1),
                    cursor.getString(2), cursor.getLong(3)))
            }
        }
        return entries
    }

    fun deleteEntries(ids: List<Long>) {
        if (ids.isEmpty()) return
        // One placeholder per id keeps the values bound: ids 3, 7 and 9 give "id IN (?,?,?)" with
        // arguments "3", "7" and "9". The empty check above avoids producing "IN ()".
        writableDatabase.delete("analytics", "id IN (" + ids.joinToString(",") { "?" } + ")",
            ids.map { it.toString() }.toTypedArray())
    }

    companion object {
        private var instance: AnalyticsStore? = null

        /**
         * One store per application.
         */
        @Synchronized
        fun getInstance(context: Context): AnalyticsStore {
            val app = context.applicationContext
            // Identity comparison means the same application context reuses the cached store; a
            // different context replaces it.
            return instance?.takeIf { it.context === app } ?: AnalyticsStore(app).also { instance = it }
        }
    }
}

/*
 * Gives each table subclass table creation on construction and a generic row loader; subclasses
 * supply the name, the schema and the conversion from a ContentValues row to T.
 */
package com.inmobi.gamecenter

import android.content.ContentValues

abstract class BaseTable<T>(val tableName: String,
                            tableSchema: String
) {
    /**
     * Runs on every construction; a failed create is swallowed, so building the table object never
     * throws.
     */
    init {
        try {
            DatabaseManager.createTable(tableName, tableSchema)
        } catch (ignore: Exception) {
        }
    }

    abstract fun fromContentValues(values: ContentValues): T

    fun loadAll(selection: String? = null,
                selectionArgs: Array<String>? = null,
                groupBy: String? = null,
                having: String? = null,
                orderBy: String? = null,
                limit: Int? = null): ArrayList<T> {
        var items = ArrayList<T>()

        try {
            items = ArrayList()
            val contentValues = DatabaseManager.select(tableName, null,
                selection, selectionArgs,
                groupBy, having,
                orderBy, limit?.toString())
            if (contentValues.isNotEmpty()) {
                for (values in contentValues) {
                    items.add(fromContentValues(values))
                }
            }
        } catch (ignore: Exception) {
            // Any exception, including one from fromContentValues, discards the rows already
            // converted and yields an empty list.
            items = ArrayList()
        }
        return items
    }
}

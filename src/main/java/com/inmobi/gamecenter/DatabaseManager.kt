/*
 * Lazily creates one DatabaseHelper and offers thin wrappers over SQLiteDatabase's create, query,
 * insert and delete. Every call goes through database(), so the first call of any kind opens the
 * database, and later calls share the same helper. createTable builds its statement text from the
 * given table name and schema.
 */
package com.inmobi.gamecenter

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

/**
 * The database is opened on first use with the application that init stores in SdkState; before
 * init every call throws. Values always travel as parameters, never inside the SQL text.
 */
object DatabaseManager {
    private var databaseHelper: DatabaseHelper? = null

    /**
     * Synchronized so that two threads calling at the same time create one helper, not two. Once
     * the database is open, writableDatabase returns the same database on each call.
     */
    @Synchronized
    private fun database(): SQLiteDatabase {
        val helper = databaseHelper ?: DatabaseHelper(
            SdkState.application ?: throw IllegalStateException("InMobi Game Center is not initialized.")
        ).also { databaseHelper = it }
        return helper.writableDatabase
    }

    fun createTable(tableName: String, tableSchema: String) {
        // Because of IF NOT EXISTS, a second call with the same table name does nothing, even when
        // its schema differs from the existing table.
        database().execSQL("CREATE TABLE IF NOT EXISTS $tableName $tableSchema")
    }

    /**
     * Every row comes back as ContentValues; non-blob columns are read as strings.
     */
    fun select(tableName: String,
               columns: Array<String>?,
               selection: String?,
               selectionArgs: Array<String>?,
               groupBy: String?,
               having: String?,
               orderBy: String?,
               limit: String?): List<ContentValues> {
        val rows = ArrayList<ContentValues>()
        // use closes the cursor even when copying a row throws. An empty result gives an empty
        // list, never null.
        database().query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit)
            .use { cursor ->
                while (cursor.moveToNext()) {
                    val values = ContentValues()
                    DatabaseUtils.cursorRowToContentValues(cursor, values)
                    rows.add(values)
                }
            }
        return rows
    }

    /**
     * Returns the new row ID; a failed insert throws.
     */
    fun insert(tableName: String, values: ContentValues): Long =
        database().insertOrThrow(tableName, null, values)

    /**
     * Returns how many rows were removed. A null where clause removes every row in the table.
     */
    fun delete(tableName: String, whereClause: String?, whereArgs: Array<String>?): Int =
        database().delete(tableName, whereClause, whereArgs)
}

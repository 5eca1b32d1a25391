/*
 * Creates and opens epgdatabase.db at schema version 1, making the epg table on first open;
 * getInstance lazily builds one shared helper on the application context.
 */
package app.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.startup.App

/** The imported XMLTV programmes (table epg of epgdatabase.db). */
class EpgDatabaseHelper(var context: Context?) : SQLiteOpenHelper(context, "epgdatabase.db", null, 1) {
    /**
     * A handle held for callers; closeDatabase closes it and clears the field.
     */
    var database: SQLiteDatabase? = null

    companion object {
        @JvmField
        var instance: EpgDatabaseHelper? = null

        @JvmStatic
        fun getInstance(): EpgDatabaseHelper = instance ?: EpgDatabaseHelper(App.appContext).also { instance = it }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS epg(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, start TEXT, stop TEXT, description TEXT, channel_id TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun closeDatabase() {
        database?.close()
        // Nulled so nothing reuses the closed handle.
        database = null
    }
}

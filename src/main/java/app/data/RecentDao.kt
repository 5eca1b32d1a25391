package app.data

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.models.StreamDataModel

/**
 * What each profile watched last: movies and live channels in table_recent_watches (by stream_id),
 * series in table_series_recent_watch (by series_id); the newest row has the highest id.
 */
class RecentDao(context: Context?) : SQLiteOpenHelper(context, "recent_watch.db", null, 1) {

    private val tables = listOf("table_recent_watches", "table_series_recent_watch")

    override fun onCreate(db: SQLiteDatabase) {
        for (table in tables) db.execSQL("CREATE TABLE $table($STREAM_COLUMNS)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun fromCursor(cursor: Cursor): StreamDataModel = streamFromCursor(cursor)

    fun closeDatabase() = close()

    /** The current profile's recently watched streams of this type, newest first. */
    fun getRecent(streamType: String): ArrayList<StreamDataModel> = streamsOf(
        if (streamType == "series") readableDatabase.rawQuery("SELECT * FROM ${tables[1]} WHERE userid=? ORDER BY id DESC", arrayOf(userId()))
        else readableDatabase.rawQuery("SELECT * FROM ${tables[0]} WHERE userid=? AND stream_type=? ORDER BY id DESC", arrayOf(userId(), streamType))
    )

    /** A player's stream as the current profile's newest recent (a series by its series id), once. */
    fun addRecent(model: StreamDataModel) {
        val series = typeOf(model) == "series"
        deleteItem(keyOf(model), typeOf(model))
        writableDatabase.insert(if (series) tables[1] else tables[0], null, streamValues(model, userId()))
    }

    /** Forgets the current profile's recents of one stream type, or all of them for "all". */
    fun deleteByStreamType(streamType: String) {
        for (table in tables) {
            if (streamType == "all") writableDatabase.delete(table, "userid=?", arrayOf(userId()))
            else writableDatabase.delete(table, "userid=? AND stream_type=?", arrayOf(userId(), streamType))
        }
    }

    /** Forgets one stream (a series by its series id) of the current profile. */
    fun deleteItem(id: String?, streamType: String): Int {
        val series = streamType == "series" || streamType == "recent_watch_series"
        return writableDatabase.delete(
            if (series) tables[1] else tables[0], if (series) "userid=? AND series_id=?" else "userid=? AND stream_id=?", arrayOf(userId(), id ?: "")
        )
    }

    /** Empties both tables for every profile (before a restore). */
    fun clearAll() {
        for (table in tables) writableDatabase.delete(table, null, null)
    }
}

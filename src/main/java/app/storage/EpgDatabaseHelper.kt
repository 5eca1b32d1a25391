package app.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.activities.AppActivity

/** The imported XMLTV guide: table epg in epgdatabase.db. */
class EpgDatabaseHelper(val context: Context?) : SQLiteOpenHelper(context, "epgdatabase.db", null, 1) {

    var database: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS epg (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, start TEXT, stop TEXT, description TEXT, channel_id TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun closeDatabase() {
        database?.close()
        database = null
    }

    companion object {
        @JvmField
        var instance: EpgDatabaseHelper? = null

        @JvmStatic
        fun getInstance(): EpgDatabaseHelper =
            instance ?: EpgDatabaseHelper(AppActivity.appContext).also { instance = it }
    }
}

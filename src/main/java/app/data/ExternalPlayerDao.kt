/*
 * Keeps the chosen external player apps in one SQLite table of external_player.db, at version 1
 * with no upgrade steps. getExternalPlayers reads the rows back in id order into models, and
 * deleteExternalPlayer removes entries by package name.
 */
package app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.models.ExternalPlayerModelClass

/** The installed apps chosen as external players (table_external_player). */
class ExternalPlayerDao(context: Context?) : SQLiteOpenHelper(context, "external_player.db", null, 1) {
    @JvmField
    var database: SQLiteDatabase? = null

    @JvmField
    val tableName = "table_external_player"

    override fun onCreate(db: SQLiteDatabase) {
        // The AUTOINCREMENT id grows with each insert, so ordering by id gives the order in which
        // players were added.
        db.execSQL("CREATE TABLE $tableName(id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT, package_name TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getExternalPlayers(): ArrayList<ExternalPlayerModelClass> =
        readableDatabase.rawQuery("SELECT * FROM $tableName ORDER BY id", null).use { c ->
            ArrayList<ExternalPlayerModelClass>().apply {
                while (c.moveToNext()) add(ExternalPlayerModelClass().apply {
                    id = c.getInt(c.getColumnIndexOrThrow("id"))
                    appName = c.getString(c.getColumnIndexOrThrow("app_name"))
                    packageName = c.getString(c.getColumnIndexOrThrow("package_name"))
                })
            }
        }

    /**
     * Removes every row with that package name, duplicates included. Returns how many were
     * deleted, or 0 when none matched.
     */
    fun deleteExternalPlayer(packageName: String): Int = writableDatabase.delete(tableName, "package_name=?", arrayOf(packageName))
}

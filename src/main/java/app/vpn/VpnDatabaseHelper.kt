/*
 * SQLite helper for a single table, vpntable, in vpndatabase.db at schema version 3. onCreate runs
 * the stored CREATE TABLE statement. insertVpnModel opens the writable database, writes one row
 * and closes the database again.
 */
package app.vpn

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.vpn.models.VpnModel

class VpnDatabaseHelper(context: Context?) : SQLiteOpenHelper(context, "vpndatabase.db", null, 3) {
    /**
     * Holds the database last opened by insertVpnModel. It is closed in finally after each insert,
     * so nothing should rely on it staying open.
     */
    var database: SQLiteDatabase? = null

    /**
     * IF NOT EXISTS lets this statement run without failing when the table is already there.
     */
    var createTableSql =
        ("CREATE TABLE IF NOT EXISTS vpntable(id INTEGER PRIMARY KEY," +
                "filename TEXT," +
                "filepath TEXT," +
                "username TEXT," +
                "name TEXT," +
                "user_id_referred TEXT," +
                "certificate_type TEXT," +
                "authentication_type TEXT," +
                "file_url TEXT," +
                "profilename TEXT)")

    /**
     * Returns the new row id, or -1 when insert fails, or 0 if an exception is thrown before the
     * insert. Only five columns are filled; id comes from INTEGER PRIMARY KEY and the other
     * columns stay null.
     */
    fun insertVpnModel(vpnModel: VpnModel): Long {
        var value: Long = 0
        try {
            database = writableDatabase
            val contentValues = ContentValues()
            contentValues.put("filename", vpnModel.fileName)
            contentValues.put("filepath", vpnModel.filePath)
            contentValues.put("username", vpnModel.userName)
            contentValues.put("name", vpnModel.name)
            contentValues.put("certificate_type", vpnModel.certificateType)
            if (database != null) {
                value = database!!.insert("vpntable", null, contentValues)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (database != null) database!!.close()
        }
        return value
    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL(createTableSql)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}

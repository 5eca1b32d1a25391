/*
 * Keeps saved login profiles in the multi_users table of multi_user.db, at version 1 with no
 * upgrade steps. getInstance gives one shared helper built on the app context. Rows become
 * MultiUserDBModel objects through getUserFromCursor, and insert writes the same fields back.
 * userIdFor looks up a profile by an exact match on username, password and url, and exists builds
 * on that lookup.
 */
package app.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.startup.App
import com.velbevel.devplayer.models.MultiUserDBModel

/** The saved profiles (table multi_users): p1 is kept as username, p2 as password, p3 as url. */
class MultiUserDao(context: Context?) : SQLiteOpenHelper(context, "multi_user.db", null, 1) {
    @JvmField
    var database: SQLiteDatabase? = null

    companion object {
        private var instance: MultiUserDao? = null

        /**
         * Created on the first call with App.appContext and reused by later calls.
         */
        @JvmStatic
        fun getInstance(): MultiUserDao = instance ?: MultiUserDao(App.appContext).also { instance = it }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // userid is an autoincrementing integer, yet it is read back as a string into the model.
        db.execSQL("CREATE TABLE multi_users(userid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, username TEXT, password TEXT, url TEXT, type TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * The cursor must carry all six columns, since getColumnIndexOrThrow throws for a missing one,
     * so it suits SELECT * rows.
     */
    fun getUserFromCursor(cursor: Cursor) = MultiUserDBModel().apply {
        setUserid(cursor.getString(cursor.getColumnIndexOrThrow("userid")))
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        p1 = cursor.getString(cursor.getColumnIndexOrThrow("username"))
        p2 = cursor.getString(cursor.getColumnIndexOrThrow("password"))
        p3 = cursor.getString(cursor.getColumnIndexOrThrow("url"))
        type = cursor.getString(cursor.getColumnIndexOrThrow("type"))
    }

    /**
     * Ordered by userid, which follows the order in which profiles were saved.
     */
    fun getAllUsers(): ArrayList<MultiUserDBModel> =
        readableDatabase.rawQuery("SELECT * FROM multi_users ORDER BY userid", null).use { c ->
            ArrayList<MultiUserDBModel>().apply { while (c.moveToNext()) add(getUserFromCursor(c)) }
        }

    /**
     * Returns the new userid, or -1 if the insert failed. Null model fields are stored as NULL.
     */
    fun insert(model: MultiUserDBModel): Long = writableDatabase.insert("multi_users", null, ContentValues().apply {
        put("name", model.name)
        put("username", model.p1)
        put("password", model.p2)
        put("url", model.p3)
        put("type", model.type)
    })

    /** The id of the saved profile with the same login (username, password, url), "-1" if none. */
    fun userIdFor(model: MultiUserDBModel): String =
        readableDatabase.rawQuery(
            "SELECT userid FROM multi_users WHERE username=? AND password=? AND url=? LIMIT 1",
            arrayOf(model.p1 ?: "", model.p2 ?: "", model.p3 ?: "")
        ).use { c -> if (c.moveToFirst()) c.getString(0) else "-1" }

    /**
     * True only when a row matches username, password and url. The name and type are not compared.
     */
    fun exists(model: MultiUserDBModel) = userIdFor(model) != "-1"

    /**
     * Removes every profile but keeps the table. Because of AUTOINCREMENT, new userids continue
     * above the highest one used before.
     */
    fun deleteAll() {
        writableDatabase.delete("multi_users", null, null)
    }
}

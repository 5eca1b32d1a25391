package app.data

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.models.CategoryModel

/**
 * Parental control of each profile: the locked categories (table_parental_control) and the
 * password that unlocks them (table_parental_controls_password).
 */
class ParentalControlDao(context: Context?) : SQLiteOpenHelper(context, "parental_control.db", null, 1) {
    @JvmField
    var database: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE table_parental_control(id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT, category_type TEXT, userid TEXT)")
        db.execSQL("CREATE TABLE table_parental_controls_password(id INTEGER PRIMARY KEY AUTOINCREMENT, password TEXT, userid TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Stores the password (the model's extraInfo) when [isPassword], otherwise locks the model's category. */
    fun save(model: CategoryModel, isPassword: Boolean) {
        val db = writableDatabase
        if (isPassword) {
            db.delete("table_parental_controls_password", "userid=?", arrayOf(userId()))
            db.insert("table_parental_controls_password", null, ContentValues().apply {
                put("password", model.extraInfo)
                put("userid", userId())
            })
        } else db.insert("table_parental_control", null, ContentValues().apply {
            put("category_id", model.categoryId)
            put("category_type", model.categoryType)
            put("userid", userId())
        })
    }

    /** Whether the current profile locked this category of this type (of any type with [anyType]). */
    fun isLocked(categoryId: String?, type: String?, anyType: Boolean): Boolean = DatabaseUtils.longForQuery(
        readableDatabase, "SELECT count(*) FROM table_parental_control WHERE userid=? AND category_id=?" +
                if (anyType) "" else " AND ifnull(category_type,'')=?",
        if (anyType) arrayOf(userId(), categoryId ?: "") else arrayOf(userId(), categoryId ?: "", type ?: "")
    ) > 0

    /** The current profile's password, [default] when it has none. */
    fun getPassword(default: String): String =
        readableDatabase.rawQuery("SELECT password FROM table_parental_controls_password WHERE userid=? LIMIT 1", arrayOf(userId()))
            .use { c -> if (c.moveToFirst()) c.getString(0) ?: default else default }

    /** Unlocks every category of every profile (before a restore); the passwords stay. */
    fun deleteAll() {
        writableDatabase.delete("table_parental_control", null, null)
    }
}

package app.ui

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.ImageView
import app.data.DatabaseHelper
import app.data.FavoriteDao
import app.data.FavouriteStore
import app.data.MovieDao
import app.data.RecentDao
import com.bumptech.glide.Glide
import org.json.JSONArray
import org.json.JSONObject
import prefs.AppPrefs
import java.io.File

/** Artwork loading and the app's file places (recordings, backups, downloads). */
object ImageLoader {
    private const val FOLDER = "FirePremium"

    /** Loads a poster or logo URL, showing [placeholder] while loading and on failure. */
    @JvmStatic
    @JvmOverloads
    fun load(context: Context, url: String?, imageView: ImageView?, placeholder: Drawable? = null) {
        if (imageView == null || url.isNullOrEmpty()) return
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    /** Runs the animated drawable (the loading or empty-list GIF) that the layout gives the view. */
    @JvmStatic
    fun loadGif(context: Context?, imageView: ImageView?) {
        (imageView?.drawable as? Animatable)?.start()
    }

    /** The app's cache directory (java.io.tmpdir on Android), e.g. for downloaded VPN profiles. */
    @JvmStatic
    fun getCacheDirectory(): String = System.getProperty("java.io.tmpdir") ?: ""

    /** Recordings (.ts) go to the shared Movies folder. */
    @JvmStatic
    fun recordingDirectory(): String = folder(Environment.DIRECTORY_MOVIES)

    @JvmStatic
    fun getBackupDirectory(): String = folder(Environment.DIRECTORY_DOCUMENTS)

    /** The backup file of that name, or without a name a temporary one removed on exit. */
    @JvmStatic
    fun getBackupPath(name: String?): String {
        if (name != null) return File(getBackupDirectory(), name).path
        return File.createTempFile("backup", ".dev").apply { deleteOnExit() }.path
    }

    private fun folder(type: String): String =
        File(Environment.getExternalStoragePublicDirectory(type), FOLDER).apply { mkdirs() }.path

    // Backups (.dev): one JSON object of table rows (column -> text) under the table names, plus
    // "settings" (the main preference store, each value as [type, value]). The licence flags are
    // never written nor restored.
    private val LICENCE_KEYS = setOf("isActive", "isP4Checked", "p5Check")

    private fun dump(store: SQLiteOpenHelper, table: String) = JSONArray().apply {
        store.readableDatabase.rawQuery("SELECT * FROM $table ORDER BY rowid", null).use { c ->
            while (c.moveToNext()) put(JSONObject().apply {
                for (i in 0 until c.columnCount) if (!c.isNull(i)) put(c.getColumnName(i), c.getString(i))
            })
        }
    }

    /** Inserts the rows in their order; the row ids are kept only where [keepIds] (the profiles). */
    private fun restore(store: SQLiteOpenHelper, table: String, rows: JSONArray, keepIds: Boolean): Boolean {
        val db = store.writableDatabase
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            val values = ContentValues()
            for (key in row.keys()) if (keepIds || key != "id") values.put(key, row.getString(key))
            if (db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) return false
        }
        return true
    }

    /** The profiles always; the other parts as chosen on the backup screen. */
    @JvmStatic
    fun buildBackupJson(
        context: Context, favourites: Boolean, playlists: Boolean, recents: Boolean,
        parentalControl: Boolean, externalPlayers: Boolean, settings: Boolean
    ): String {
        val json = JSONObject().put("multi_users", dump(MovieDao(context), "multi_users"))
        val store = FavouriteStore(context)
        if (favourites) json.put("table_favorite", dump(store, "table_favorite"))
        if (playlists) json.put("table_playlist_stream", dump(store, "table_playlist_stream"))
            .put("table_playlist_categories", dump(store, "table_playlist_categories"))
        if (recents) json.put("table_recent_watches", dump(RecentDao(context), "table_recent_watches"))
            .put("table_series_recent_watch", dump(RecentDao(context), "table_series_recent_watch"))
        if (externalPlayers) json.put("table_external_player", dump(DatabaseHelper(context), "table_external_player"))
        if (parentalControl) json.put("table_parental_control", dump(FavoriteDao(context), "table_parental_control"))
        if (settings) json.put("settings", JSONObject().apply {
            AppPrefs.sharedPreferences?.all?.forEach { (key, value) ->
                if (key !in LICENCE_KEYS && value != null) put(key, JSONArray().put(value.javaClass.simpleName).put(
                    if (value is Set<*>) JSONArray(value) else value
                ))
            }
        })
        return json.toString()
    }

    @JvmStatic
    fun restoreMultiUsers(context: Context, rows: JSONArray): Boolean = restore(MovieDao(context), "multi_users", rows, true)

    /** type "favourite", "playlist" (streams) or "recent_watch_movie". */
    @JvmStatic
    fun restoreTable(context: Context, rows: JSONArray, type: String) {
        when (type) {
            "favourite" -> restore(FavouriteStore(context), "table_favorite", rows, false)
            "playlist" -> restore(FavouriteStore(context), "table_playlist_stream", rows, false)
            "recent_watch_movie" -> restore(RecentDao(context), "table_recent_watches", rows, false)
        }
    }

    /** table_playlist_categories or table_parental_control. */
    @JvmStatic
    fun restoreTableWithName(context: Context, rows: JSONArray, table: String) {
        restore(if (table == "table_parental_control") FavoriteDao(context) else FavouriteStore(context), table, rows, false)
    }

    @JvmStatic
    fun restoreSeriesRecent(context: Context, rows: JSONArray) {
        restore(RecentDao(context), "table_series_recent_watch", rows, false)
    }

    @JvmStatic
    fun restoreExternalPlayer(context: Context, rows: JSONArray) {
        restore(DatabaseHelper(context), "table_external_player", rows, false)
    }

    @JvmStatic
    fun restoreSettings(settings: JSONObject) {
        val editor = AppPrefs.editor ?: return
        for (key in settings.keys()) {
            if (key in LICENCE_KEYS) continue
            val entry = settings.getJSONArray(key)
            when (entry.getString(0)) {
                "Boolean" -> editor.putBoolean(key, entry.getBoolean(1))
                "Integer" -> editor.putInt(key, entry.getInt(1))
                "Long" -> editor.putLong(key, entry.getLong(1))
                "Float" -> editor.putFloat(key, entry.getDouble(1).toFloat())
                "String" -> editor.putString(key, entry.getString(1))
                else -> editor.putStringSet(key, entry.getJSONArray(1).let { a -> (0 until a.length()).map { a.getString(it) }.toSet() })
            }
        }
        editor.apply()
    }
}

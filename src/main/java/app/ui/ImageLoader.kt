package app.ui

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.ImageView
import app.data.ExternalPlayerDao
import app.data.ParentalControlDao
import app.data.FavouriteStore
import app.data.MultiUserDao
import app.data.RecentDao
import com.bumptech.glide.Glide
import org.json.JSONArray
import org.json.JSONObject
import prefs.AppPrefs
import java.io.File

/** Artwork loading, the app's file places (recordings, backups, downloads), and the backup's content. */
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

    /**
     * The backup: the profiles, and the parts chosen by the flags in BackupTask's order
     * (favourites, playlists, recently watched, parental control, external players, settings),
     * each table under its name with its rows' columns; settings are the main preference store.
     */
    @JvmStatic
    fun buildBackupJson(context: Context, favourites: Boolean, playlists: Boolean, recents: Boolean,
                        parental: Boolean, players: Boolean, settings: Boolean): String {
        val json = JSONObject()
        for ((chosen, table) in listOf(true to "multi_users", favourites to "table_favorite",
                playlists to "table_playlist_stream", playlists to "table_playlist_categories",
                recents to "table_recent_watches", recents to "table_series_recent_watch",
                parental to "table_parental_control", players to "table_external_player")) {
            if (chosen) json.put(table, rows(context, table))
        }
        if (settings) json.put("settings", JSONObject(AppPrefs.prefs?.all ?: emptyMap<String, Any>()))
        return json.toString()
    }

    /** The profiles of a backup; false when they could not be written. */
    @JvmStatic
    fun restoreMultiUsers(context: Context, rows: JSONArray): Boolean =
        try {
            insertRows(context, rows, "multi_users")
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    /** Rows of the "favourite", "playlist" or "recent_watch_movie" list. */
    @JvmStatic
    fun restoreTable(context: Context, rows: JSONArray, kind: String) = insertRows(context, rows, when (kind) {
        "favourite" -> "table_favorite"
        "playlist" -> "table_playlist_stream"
        else -> "table_recent_watches"
    })

    @JvmStatic
    fun restoreTableWithName(context: Context, rows: JSONArray, table: String) = insertRows(context, rows, table)

    @JvmStatic
    fun restoreSeriesRecent(context: Context, rows: JSONArray) = insertRows(context, rows, "table_series_recent_watch")

    @JvmStatic
    fun restoreExternalPlayer(context: Context, rows: JSONArray) = insertRows(context, rows, "table_external_player")

    /** Writes the backup's settings into the main store; the licence flag "isActive" is never taken from a file. */
    @JvmStatic
    fun restoreSettings(settings: JSONObject) {
        val editor = AppPrefs.editor ?: return
        for (key in settings.keys()) {
            if (key == "isActive") continue
            when (val value = settings.get(key)) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Double -> editor.putFloat(key, value.toFloat())
                else -> editor.putString(key, value.toString())
            }
        }
        editor.apply()
    }

    /** The store that holds a backup table. */
    private fun store(context: Context, table: String): SQLiteOpenHelper = when (table) {
        "multi_users" -> MultiUserDao(context)
        "table_recent_watches", "table_series_recent_watch" -> RecentDao(context)
        "table_external_player" -> ExternalPlayerDao(context)
        "table_parental_control" -> ParentalControlDao(context)
        else -> FavouriteStore(context)
    }

    private fun rows(context: Context, table: String) = JSONArray().apply {
        store(context, table).readableDatabase.query(table, null, null, null, null, null, null).use { c ->
            while (c.moveToNext()) put(JSONObject().apply {
                for (i in 0 until c.columnCount) put(c.getColumnName(i), when (c.getType(i)) {
                    Cursor.FIELD_TYPE_NULL -> JSONObject.NULL
                    Cursor.FIELD_TYPE_INTEGER -> c.getLong(i)
                    Cursor.FIELD_TYPE_FLOAT -> c.getDouble(i)
                    else -> c.getString(i)
                })
            })
        }
    }

    /** Adds the rows to the table, each column as it was (SQLite gives numbers back their type). */
    private fun insertRows(context: Context, rows: JSONArray, table: String) {
        val db = store(context, table).writableDatabase
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            db.insert(table, null, ContentValues().apply {
                for (key in row.keys()) if (row.isNull(key)) putNull(key) else put(key, row.getString(key))
            })
        }
    }

    private fun folder(type: String): String =
        File(Environment.getExternalStoragePublicDirectory(type), FOLDER).apply { mkdirs() }.path
}

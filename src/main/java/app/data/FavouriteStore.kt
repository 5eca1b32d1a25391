package app.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.startup.App
import com.google.gson.Gson
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import prefs.AppPrefs

/** The profile the rows belong to: the stored "userId", "-1" when none. */
internal fun userId(): String = AppPrefs.prefs?.getString("userId", "-1") ?: "-1"

/** Columns of every table of streams; data holds the whole model as its JSON. */
internal const val STREAM_COLUMNS = "id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, stream_type TEXT, " +
        "stream_id TEXT, series_id TEXT, category_id TEXT, num INTEGER, name TEXT, data TEXT"

/** Series are kept by series_id (the panel gives them no stream_type), everything else by stream_id. */
internal fun typeOf(m: StreamDataModel) = m.streamType ?: if (m.seriesId.isNullOrEmpty()) "" else "series"
internal fun keyColumn(streamType: String?) = if (streamType == "series") "series_id" else "stream_id"
internal fun keyOf(m: StreamDataModel) = if (typeOf(m) == "series") m.seriesId else m.streamId

internal fun streamValues(m: StreamDataModel, user: String) = ContentValues().apply {
    put("userid", user)
    put("stream_type", typeOf(m))
    put("stream_id", m.streamId)
    put("series_id", m.seriesId)
    put("category_id", m.categoryId)
    put("num", m.num)
    put("name", m.name)
    put("data", Gson().toJson(m))
}

internal fun streamFromCursor(c: Cursor): StreamDataModel =
    Gson().fromJson(c.getString(c.getColumnIndexOrThrow("data")), StreamDataModel::class.java).apply {
        streamType = c.getString(c.getColumnIndexOrThrow("stream_type")).ifEmpty { null }
    }

internal fun streamsOf(c: Cursor) = c.use { ArrayList<StreamDataModel>().apply { while (c.moveToNext()) add(streamFromCursor(c)) } }

/**
 * The loaded categories and streams of each profile (kinds live, movie, series), its favourites
 * and its playlists. Ids "-1" (all), "-2" (uncategorised), "-3" (favourites) and "-6" (radio)
 * stand for the lists the screens add to the loaded categories.
 */
class FavouriteStore(context: Context?) : SQLiteOpenHelper(context, "favourite.db", null, 1) {
    @JvmField
    var database: SQLiteDatabase? = null

    companion object {
        private var instance: FavouriteStore? = null

        @JvmStatic
        fun getInstance(): FavouriteStore = instance ?: FavouriteStore(App.appContext).also { instance = it }

        private val CONTENT = listOf("live", "movie", "series")
    }

    override fun onCreate(db: SQLiteDatabase) {
        for (table in listOf("favourite", "playlist") + CONTENT) db.execSQL("CREATE TABLE ${streamTable(table)}($STREAM_COLUMNS)")
        for (table in listOf("playlist_category") + CONTENT) db.execSQL(
            "CREATE TABLE ${categoryTable(table)}(id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, " +
                    "category_id TEXT, category_name TEXT, category_type TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private fun streamTable(type: String) = when (type) {
        "favourite" -> "table_favorite"
        "playlist" -> "table_playlist_stream"
        "movie", "series" -> "table_${type}_streams"
        else -> "table_live_streams"
    }

    private fun categoryTable(type: String) = when (type) {
        "playlist_category" -> "table_playlist_categories"
        "movie", "series" -> "table_${type}_categories"
        else -> "table_live_categories"
    }

    /** Empties the loaded content of the current profile before a new load. */
    fun prepare() {
        val db = writableDatabase
        for (type in CONTENT) {
            db.delete(streamTable(type), "userid=?", arrayOf(userId()))
            db.delete(categoryTable(type), "userid=?", arrayOf(userId()))
        }
    }

    /** Empties the favourites and playlists of every profile (before a restore). */
    fun clear() {
        for (table in listOf(streamTable("favourite"), streamTable("playlist"), categoryTable("playlist_category")))
            writableDatabase.delete(table, null, null)
    }

    /** Adds the rows to the [type] list of the current profile, emptied first when [clear]; gives how many were added. */
    fun insertCategories(categories: ArrayList<CategoryModel>, type: String, clear: Boolean): Long =
        insert(categoryTable(type), clear, categories) {
            ContentValues().apply {
                put("userid", userId())
                put("category_id", it.categoryId)
                put("category_name", it.categoryName)
                put("category_type", it.categoryType)
            }
        }

    fun insertStreams(streams: ArrayList<StreamDataModel>, type: String, clear: Boolean): Long =
        insert(streamTable(type), clear, streams) { streamValues(it, userId()) }

    private fun <T> insert(table: String, clear: Boolean, items: List<T>, values: (T) -> ContentValues): Long {
        val db = writableDatabase
        var count = 0L
        db.beginTransaction()
        try {
            if (clear) db.delete(table, "userid=?", arrayOf(userId()))
            for (item in items) if (db.insert(table, null, values(item)) != -1L) count++
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return count
    }

    /** The loaded categories of [type]; with [withCounts] each carries its number of [action] streams in sortOrder. */
    fun getCategories(type: String, action: String, withCounts: Boolean): ArrayList<CategoryModel> {
        val list = ArrayList<CategoryModel>()
        readableDatabase.rawQuery("SELECT * FROM ${categoryTable(type)} WHERE userid=? ORDER BY id", arrayOf(userId())).use { c ->
            while (c.moveToNext()) list.add(CategoryModel().apply {
                categoryId = c.getString(c.getColumnIndexOrThrow("category_id"))
                categoryName = c.getString(c.getColumnIndexOrThrow("category_name"))
                categoryType = c.getString(c.getColumnIndexOrThrow("category_type")) ?: type
                userId = c.getString(c.getColumnIndexOrThrow("userid"))
            })
        }
        if (withCounts) for (category in list) category.sortOrder = countStreams(category.categoryId, type, action)
        return list
    }

    /** The FROM part selecting the [action] streams of category [categoryId] in the [type] list. */
    private fun from(categoryId: String?, type: String, action: String): Pair<String, Array<String>> {
        val user = userId()
        val table = streamTable(type)
        return when (categoryId) {
            "-1" -> "FROM $table WHERE userid=?" to arrayOf(user)
            "-2" -> "FROM $table WHERE userid=? AND ifnull(category_id,'') NOT IN " +
                    "(SELECT ifnull(category_id,'') FROM ${categoryTable(type)} WHERE userid=?)" to arrayOf(user, user)
            "-3" -> "FROM ${streamTable("favourite")} WHERE userid=? AND stream_type=?" to arrayOf(user, action)
            "-6" -> "FROM ${streamTable("live")} WHERE userid=? AND stream_type=?" to arrayOf(user, "radio_streams")
            else -> "FROM $table WHERE userid=? AND category_id=?" to arrayOf(user, categoryId ?: "")
        }
    }

    /** Type "tv_archive" (catch-up) keeps the live channels that have an archive. */
    fun getStreams(categoryId: String?, type: String, action: String): ArrayList<StreamDataModel> {
        val (from, args) = from(categoryId, type, action)
        return streamsOf(readableDatabase.rawQuery("SELECT * $from ORDER BY id", args))
            .apply { if (type == "tv_archive") retainAll { it.tvArchive == "1" } }
    }

    fun countStreams(categoryId: String?, type: String, action: String): Int {
        val (from, args) = from(categoryId, type, action)
        return DatabaseUtils.longForQuery(readableDatabase, "SELECT count(*) $from", args).toInt()
    }

    fun hasStreams(categoryId: String?, type: String, action: String) = countStreams(categoryId, type, action) > 0

    /** The loaded live channel with this number, for number zapping. */
    fun findByChannelNumber(number: String): StreamDataModel? =
        streamsOf(readableDatabase.rawQuery("SELECT * FROM ${streamTable("live")} WHERE userid=? AND num=? LIMIT 1", arrayOf(userId(), number))).firstOrNull()

    /** Whether the stream is in the [type] list ("favourite", "playlist") of the current profile. */
    fun isInList(model: StreamDataModel?, type: String): Boolean {
        val m = model ?: return false
        return DatabaseUtils.longForQuery(
            readableDatabase, "SELECT count(*) FROM ${streamTable(type)} WHERE userid=? AND stream_type=? AND ${keyColumn(typeOf(m))}=?",
            arrayOf(userId(), typeOf(m), keyOf(m) ?: "")
        ) > 0
    }

    /** Removes the stream (its series id for series) from the [type] list of the current profile. */
    fun deleteStream(streamId: String?, streamType: String?, type: String): Int =
        writableDatabase.delete(
            streamTable(type), "userid=? AND stream_type=? AND ${keyColumn(streamType)}=?",
            arrayOf(userId(), streamType ?: "", streamId ?: "")
        )

    fun addFavourite(model: StreamDataModel, type: String) = insertStreams(arrayListOf(model), type, false)

    fun removeFavourite(model: StreamDataModel, type: String) = deleteStream(keyOf(model), typeOf(model), type)
}

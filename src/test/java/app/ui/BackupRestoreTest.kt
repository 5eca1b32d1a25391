/*
 * Round-trips stored data through ImageLoader's backup JSON. fill puts one row in each table for
 * profile 1 plus two preferences, and buildBackupJson writes the chosen parts. restore then wipes
 * every store and writes back the parts its flags allow. In these tests the six flags of
 * buildBackupJson line up with restore's fav, playlists, recents, parental, external and settings.
 * The first test needs a second backup string equal to the first. The second shows that parts left
 * out stay empty after a restore and that settings return without isActive.
 */
package app.ui

import android.content.ContentValues
import app.data.ExternalPlayerDao
import app.data.ParentalControlDao
import app.data.FavouriteStore
import app.data.MultiUserDao
import app.data.RecentDao
import app.data.stream
import app.data.useProfile
import app.startup.App
import com.google.gson.Gson
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.models.MultiUserDBModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prefs.AppPrefs

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BackupRestoreTest {
    private val ctx = App.appContext
    private val store = FavouriteStore(ctx)
    private val players = ExternalPlayerDao(ctx)

    @Before
    fun fill() {
        useProfile("1")
        // This editor writes the themes and isActive values at the end of fill and in the second
        // test.
        AppPrefs.editor = AppPrefs.prefs!!.edit()
        // Only one profile exists, and restore requires restoreMultiUsers to return true.
        MultiUserDao(ctx).insert(MultiUserDBModel().apply { name = "Home"; p1 = "demo"; p2 = "pw"; p3 = "http://panel/"; type = "xtream code api" })
        store.insertStreams(arrayListOf(stream("5", "movie")), "favourite", false)
        store.insertCategories(arrayListOf(CategoryModel().apply { categoryId = "20250101"; categoryName = "Mine"; categoryType = "movie" }), "playlist_category", false)
        // Stream 6 is stored in playlist category 20250101, which the second test checks with
        // hasStreams.
        store.insertStreams(arrayListOf(stream("6", "movie", "20250101")), "playlist", false)
        // Recent rows are written directly with the model as JSON in data; the series row is keyed
        // by series_id.
        RecentDao(ctx).writableDatabase.insert("table_recent_watches", null, ContentValues().apply { put("userid", "1"); put("stream_id", "7"); put("stream_type", "movie"); put("data", Gson().toJson(stream("7", "movie"))) })
        RecentDao(ctx).writableDatabase.insert("table_series_recent_watch", null, ContentValues().apply { put("userid", "1"); put("series_id", "8"); put("stream_type", "series"); put("data", Gson().toJson(StreamDataModel().apply { seriesId = "8" })) })
        players.writableDatabase.insert(players.tableName, null, ContentValues().apply { put("app_name", "VLC"); put("package_name", "org.videolan.vlc") })
        ParentalControlDao(ctx).save(CategoryModel().apply { categoryId = "10"; categoryType = "live" }, false)
        AppPrefs.editor!!.putInt("themes", 3).putBoolean("isActive", true).commit()
    }

    /** ViewClickDispatcher's wipe, then BackupTask's restore calls with the same flags. */
    private fun restore(backup: String, fav: Boolean, playlists: Boolean, recents: Boolean, parental: Boolean, external: Boolean, settings: Boolean) {
        // Every store is emptied first, so anything present afterwards came from the backup.
        store.clear(); MultiUserDao(ctx).deleteAll(); RecentDao(ctx).clearAll(); ParentalControlDao(ctx).deleteAll()
        players.writableDatabase.execSQL("DROP TABLE IF EXISTS " + players.tableName); players.onCreate(players.writableDatabase)
        val json = JSONObject(backup)
        // Profiles are always restored and must succeed; each other part needs both its flag and
        // its key in the JSON.
        assertTrue(ImageLoader.restoreMultiUsers(ctx, json.getJSONArray("multi_users")))
        if (fav && json.has("table_favorite")) ImageLoader.restoreTable(ctx, json.getJSONArray("table_favorite"), "favourite")
        if (playlists && json.has("table_playlist_stream")) ImageLoader.restoreTable(ctx, json.getJSONArray("table_playlist_stream"), "playlist")
        if (playlists && json.has("table_playlist_categories")) ImageLoader.restoreTableWithName(ctx, json.getJSONArray("table_playlist_categories"), "table_playlist_categories")
        if (recents && json.has("table_recent_watches")) ImageLoader.restoreTable(ctx, json.getJSONArray("table_recent_watches"), "recent_watch_movie")
        if (recents && json.has("table_series_recent_watch")) ImageLoader.restoreSeriesRecent(ctx, json.getJSONArray("table_series_recent_watch"))
        if (external && json.has("table_external_player")) ImageLoader.restoreExternalPlayer(ctx, json.getJSONArray("table_external_player"))
        if (parental && json.has("table_parental_control")) ImageLoader.restoreTableWithName(ctx, json.getJSONArray("table_parental_control"), "table_parental_control")
        if (settings && json.has("settings")) ImageLoader.restoreSettings(json.getJSONObject("settings"))
    }

    @Test
    fun aFullBackupRestoresEveryTableRowForRow() {
        val tables = ImageLoader.buildBackupJson(ctx, true, true, true, true, true, false)
        restore(tables, true, true, true, true, true, false)
        // The strings can only be equal if every row comes back with the values and order that
        // buildBackupJson writes.
        assertEquals(tables, ImageLoader.buildBackupJson(ctx, true, true, true, true, true, false))
    }

    @Test
    fun aRestoreBringsBackJustTheChosenPartsAndNeverTheLicenceFlag() {
        val backup = ImageLoader.buildBackupJson(ctx, true, false, true, false, false, true)
        // This backup leaves out playlists, parental locks and external players but includes
        // settings.
        assertFalse(JSONObject(backup).has("table_playlist_stream") || JSONObject(backup).has("table_external_player"))
        // Changing both values after the backup shows which of them the restore writes back.
        AppPrefs.editor!!.putInt("themes", 1).putBoolean("isActive", false).commit()
        restore(backup, true, true, true, true, true, true)

        assertEquals(listOf("Home"), MultiUserDao(ctx).getAllUsers().map { it.name })
        assertEquals(listOf("5"), store.getStreams("-3", "favourite", "movie").map { it.streamId })
        assertEquals(listOf("7"), RecentDao(ctx).getRecent("movie").map { it.streamId })
        assertEquals(listOf("8"), RecentDao(ctx).getRecent("series").map { it.seriesId })
        // The playlist category and its stream stay gone even though restore allows playlists,
        // because the backup has no such keys.
        assertTrue(store.getCategories("playlist_category", "", false).isEmpty())
        assertFalse(store.hasStreams("20250101", "playlist", "movie"))
        assertTrue(players.getExternalPlayers().isEmpty())
        assertFalse(ParentalControlDao(ctx).isLocked("10", "live", false))
        assertEquals(3, AppPrefs.prefs!!.getInt("themes", 0))
        // themes is back to 3 from the backup, while isActive keeps the false written after it.
        assertFalse(AppPrefs.prefs!!.getBoolean("isActive", true))
    }
}

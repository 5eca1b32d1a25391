/*
 * Exercises FavouriteStore on a Robolectric database. useProfile switches the current profile
 * between steps to show that reads, deletes and prepare act only on the profile stored in
 * preferences. In these calls the category argument picks the list: -3 favourites, -1 all streams
 * of a type, -2 streams whose category is not loaded, and a real id that category. The tests also
 * run the raw queries and deletes that other screens issue against the store's tables, so a change
 * to table or column names shows up here.
 */
package app.data

import app.startup.App
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class FavouriteStoreTest {
    private val store = FavouriteStore(App.appContext)

    @Test
    fun aFavouriteIsReadBackForItsProfileOnlyAndRemovedAlone() {
        useProfile("1")
        val series = StreamDataModel().apply { seriesId = "9"; name = "A series" }
        // Both movies go into the favourites of profile 1; addFavourite then stores the series,
        // which is read back with stream type "series".
        store.insertStreams(arrayListOf(stream("5", "movie"), stream("6", "movie")), "favourite", false)
        store.addFavourite(series, "favourite")
        assertEquals(listOf("5", "6"), store.getStreams("-3", "favourite", "movie").map { it.streamId })
        assertTrue(store.isInList(series, "favourite"))
        assertEquals("series", store.getStreams("-3", "favourite", "series").single().streamType)

        // Profile 2 starts without favourites, so stream 5 can be added again without touching
        // profile 1's row.
        useProfile("2")
        assertFalse(store.isInList(stream("5", "movie"), "favourite"))
        store.addFavourite(stream("5", "movie"), "favourite")

        useProfile("1")
        // Only profile 1's copy of stream 5 matches, so one row is deleted; profile 2's copy is
        // still found below.
        assertEquals(1, store.deleteStream("5", "movie", "favourite"))
        assertEquals(listOf("6"), store.getStreams("-3", "favourite", "movie").map { it.streamId })
        useProfile("2")
        assertTrue(store.isInList(stream("5", "movie"), "favourite"))
    }

    @Test
    fun loadedCategoriesCountTheirStreamsAndPrepareEmptiesOnlyTheProfilesContent() {
        useProfile("1")
        store.insertCategories(arrayListOf(CategoryModel().apply { categoryId = "10"; categoryName = "News" }), "live", false)
        // Two streams belong to category 10 and one to 77, which has no loaded category; 101 to
        // 103 are the channel numbers that findByChannelNumber searches.
        store.insertStreams(arrayListOf(stream("1", "live", "10", 101), stream("2", "live", "10", 102), stream("3", "live", "77", 103)), "live", false)
        store.insertStreams(arrayListOf(stream("1", "live")), "favourite", false)

        // With the last flag true, sortOrder carries the category's stream count, 2 for News.
        val news = store.getCategories("live", "live", true).single()
        assertEquals("News" to 2, news.categoryName to news.sortOrder)
        assertEquals(listOf("1", "2"), store.getStreams("10", "live", "live").map { it.streamId })
        // Stream 3 is listed under -2 because its category 77 was never loaded.
        assertEquals(listOf("3"), store.getStreams("-2", "live", "live").map { it.streamId })
        assertEquals(3, store.countStreams("-1", "live", "live"))
        assertEquals("2", store.findByChannelNumber("102")?.streamId)

        useProfile("2")
        assertTrue(store.getCategories("live", "live", true).isEmpty())
        store.insertStreams(arrayListOf(stream("8", "live", "10")), "live", false)
        useProfile("1")
        // prepare empties profile 1's loaded categories and streams, but it keeps that profile's
        // favourites and leaves profile 2's streams alone.
        store.prepare()
        assertTrue(store.getCategories("live", "live", false).isEmpty())
        assertNull(store.findByChannelNumber("102"))
        assertTrue(store.hasStreams("-3", "favourite", "live"))
        useProfile("2")
        assertTrue(store.hasStreams("-1", "live", "live"))
    }

    @Test
    fun aPlaylistIsFoundByTheCreateDialogsQueryForItsProfileOnly() {
        useProfile("3")
        val playlist = CategoryModel().apply { categoryId = "20250101120000"; categoryName = "Mine"; categoryType = "movie" }
        assertEquals(1L, store.insertCategories(arrayListOf(playlist), "playlist_category", false))
        // The user id is put into the SQL unquoted and only the name is bound, so exists("-1")
        // shows that the row is not found under another id.
        fun exists(user: String) = store.readableDatabase.rawQuery(
            "SELECT *FROM table_playlist_categories WHERE userid=$user AND category_name=? LIMIT 1", arrayOf("Mine")
        ).use { it.count > 0 }
        assertTrue(exists("3"))
        assertFalse(exists("-1"))
    }

    @Test
    fun theClearsOfClearActivityAndMultiUserActivityRemoveJustWhatTheyName() {
        useProfile("1")
        store.insertStreams(arrayListOf(stream("1", "live"), stream("2", "movie")), "favourite", false)
        store.insertStreams(arrayListOf(stream("3", "live", "10")), "live", false)
        // Profile 2 gets its own live favourite so the per-profile deletes below can be seen to
        // leave it.
        useProfile("2")
        store.insertStreams(arrayListOf(stream("1", "live")), "favourite", false)

        // ClearFavouritesAction: one stream type of the current profile
        store.writableDatabase.delete("table_favorite", "stream_type=? AND userid=?", arrayOf("live", "1"))
        // Only profile 1's live favourite went; its movie favourite stays.
        useProfile("1")
        assertEquals(listOf("2"), store.getStreams("-3", "favourite", "movie").map { it.streamId })
        assertFalse(store.hasStreams("-3", "favourite", "live"))
        // MultiUserActivity: every favourite of the current profile
        store.writableDatabase.delete("table_favorite", "userid = ?", arrayOf("1"))
        assertFalse(store.hasStreams("-3", "favourite", "movie"))
        useProfile("2")
        assertTrue(store.hasStreams("-3", "favourite", "live"))
        // restore: favourites and playlists of every profile, the loaded content stays
        store.clear()
        // clear removed profile 2's favourite as well, while profile 1's loaded live stream in
        // category 10 survives.
        assertFalse(store.hasStreams("-3", "favourite", "live"))
        useProfile("1")
        assertTrue(store.hasStreams("10", "live", "live"))
    }
}

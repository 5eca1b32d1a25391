/*
 * Robolectric tests that drive favourites, recently watched, the clear screen and user playlists
 * against a local panel server, which loadPanel loads afresh before each test and which is stopped
 * after it. The helpers rowMenu and categories open a movie row's long-press menu and read the row
 * texts of a category screen. Each test acts through the UI this way, then checks the result in
 * FavouriteStore or RecentDao. The store and recents getters build a new helper on every read,
 * over the current application.
 */
package com.velbevel.devplayer.activities

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.data.FavouriteStore
import app.data.RecentDao
import app.data.streamValues
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.player.clickRow
import com.velbevel.firepremium.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** C4 favourites and recently watched, ClearActivity; C5 user playlists. */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    private lateinit var server: HttpServer
    /**
     * A getter, not a stored value: each use constructs a FavouriteStore for the current test's
     * application.
     */
    private val store get() = FavouriteStore(RuntimeEnvironment.getApplication())
    private val recents get() = RecentDao(RuntimeEnvironment.getApplication())

    @Before
    fun login() { server = loadPanel() }

    /**
     * Stops the server with zero delay, so the next test's loadPanel can start a new one on a free
     * port.
     */
    @After
    fun stop() = server.stop(0)

    /** Long-presses the first row and picks [item] in its options menu. */
    private fun rowMenu(a: StreamActivity, item: Int): View {
        titles(a)
        val row = a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
        row.performLongClick()
        pickInPopup(item)
        // Returns the pressed row's heart icon, so callers can check whether the chosen menu
        // action showed or hid it.
        return row.findViewById(R.id.iv_heart)
    }

    private fun categories(type: String): List<String> {
        // Each call builds a fresh CategoryActivity, so the list reflects the store as it is now;
        // idle lets the fragment fill its list before the rows are read.
        val a = Robolectric.buildActivity(CategoryActivity::class.java, Intent().putExtra("type", type)).setup().get()
        idle()
        return rows(a.categoryFragment!!.requireView().findViewById(R.id.recyclerView), R.id.text)
    }

    @Test
    fun aFavouriteShowsInItsCategoryAndHeartUntilRemovedAndAWatchedStreamInRecents() {
        val a = allMovies()
        // Favouriting shows the row's heart and puts a Favorites entry first among the movie
        // categories; unfavouriting hides the heart and drops that entry.
        assertEquals(View.VISIBLE, rowMenu(a, R.id.favoirte).visibility)
        assertEquals(listOf("Favorites", "Action", "Comedy"), categories("movie"))
        assertEquals(View.GONE, rowMenu(a, R.id.unfavorite).visibility)
        assertEquals(listOf("Action", "Comedy"), categories("movie"))

        // What the players store once a stream plays.
        recents.writableDatabase.insert("table_recent_watches", null, streamValues(store.getStreams("11", "movie", "movie")[0], "1"))
        app.ui.AccountUtils.clearCategoryCaches() // the lists are read again, as after a play
        assertEquals(listOf("Recently Watched", "Action", "Comedy"), categories("movie"))
    }

    @Test
    fun clearActivityEmptiesEachOfItsSixGroupsAndOnlyThatOne() {
        // One movie, one series and one live stream each go into both recents and favourites,
        // giving six groups of one row each; series recents use their own table.
        for (type in listOf("movie", "series", "live")) {
            val s = store.getStreams("-1", type, type)[0]
            recents.writableDatabase.insert(if (type == "series") "table_series_recent_watch" else "table_recent_watches", null, streamValues(s, "1"))
            store.addFavourite(s, "favourite")
        }
        // Counts in a fixed order: movie, series and live recents, then the same three favourite
        // groups.
        fun left() = listOf("movie", "series", "live").map { recents.getRecent(it).size } +
            listOf("movie", "series", "live").map { store.getStreams("-3", "favourite", it).size }
        val a = Robolectric.buildActivity(ClearActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        rows(list, R.id.textDelete)
        // Deletes group i, confirms in its dialog, and snapshots all six counts after each step.
        val after = (0 until 6).map { i ->
            list.getChildAt(i).findViewById<View>(R.id.buttonDelete).performClick()
            dialog().findViewById<View>(R.id.btn_yes).performClick()
            left()
        }
        // After n deletions the first n counts are 0 and the rest still 1. For example, n = 2
        // gives [0, 0, 1, 1, 1, 1], so each button clears only its own group, and the screen lists
        // the groups in the same order as left().
        assertEquals((1..6).map { n -> List(6) { if (it < n) 0 else 1 } }, after)
    }

    @Test
    fun aPlaylistMadeFromTheRowMenuListsTheStream() {
        rowMenu(allMovies(), R.id.add_to_playlist)
        // The first dialog's positive button asks for a new playlist, and the next dialog holds
        // the name field.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val create = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(create).view as EditText).setText("Mine")
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // After creating, the latest dialog lists the playlists; clicking row 0 adds the stream to
        // "Mine".
        val playlists = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as RecyclerView
        assertEquals(listOf("Mine"), rows(playlists, R.id.tv_title))
        clickRow(playlists, 0)
        // single() fails unless exactly one playlist category exists.
        val playlist = store.getCategories("playlist_category", "", false).single()
        assertEquals(listOf("Test Movie One"), store.getStreams(playlist.categoryId, "playlist", "movie").map { it.name })
    }
}

/*
 * Checks the categories screen for the live, movie and series types against the panel that
 * loadPanel starts before each test and that is stopped after it. open builds a CategoryActivity
 * for one type and idles before returning it. shown reads the fragment's list as "name count"
 * strings by pairing the R.id.text and R.id.tv_count columns. sortBy clicks a radio button and
 * then the positive button of the sort dialog. Because a sort chosen on one screen is expected on
 * the next screen opened, the tests rely on the sort being stored, not held by one activity.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelListAdapter
import com.sun.net.httpserver.HttpServer
import com.velbevel.firepremium.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs

/** C2: the categories screen of a content type, its counts, search and sort. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    private lateinit var server: HttpServer

    @Before
    fun login() { server = loadPanel() }

    @After
    fun stop() = server.stop(0)

    /**
     * The idle lets the list fill before callers read its rows.
     */
    private fun open(type: String) = Robolectric.buildActivity(CategoryActivity::class.java, Intent().putExtra("type", type)).setup().get()
        .also { idle() }

    private fun shown(a: CategoryActivity): List<String> {
        val list = a.categoryFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // zip pairs the two columns by position, so "News" and "2" give "News 2". If one list is
        // longer, its extra entries are dropped.
        return rows(list, R.id.text).zip(rows(list, R.id.tv_count)) { name, count -> "$name $count" }
    }

    private fun sortBy(radio: Int) {
        // Each click looks the dialog up again through dialog().
        dialog().findViewById<View>(radio).performClick()
        dialog().findViewById<View>(R.id.btn_positive).performClick()
    }

    @Test
    fun liveCategoriesWithCountsNarrowedBySearchAndReorderedBySort() {
        // Turned off so the "All" row is shown, and the first expected list starts with it.
        AppPrefs.editor!!.putBoolean("hideAllLiveCat", false).commit()
        val a = open("live")
        assertEquals(listOf("All 4", "News 2", "Sports 1", "Kids 1"), shown(a))
        // The progress bar goes once the categories are shown.
        assertEquals(View.GONE, a.categoryFragment!!.requireView().findViewById<View>(R.id.include_progress_bar).visibility)

        a.findViewById<View>(R.id.ivSearch).performClick()
        a.findViewById<EditText>(R.id.et_searchText).setText("S")
        // The filter is applied after the text change, hence the wait on the row count. "S" keeps
        // News, Sports and Kids, which all contain an s whatever the case, and drops All.
        await { shown(a).size == 3 }
        assertEquals(listOf("News 2", "Sports 1", "Kids 1"), shown(a))
        a.findViewById<EditText>(R.id.et_searchText).setText("")
        // Clearing the search brings back all four rows before the sort is tried.
        await { shown(a).size == 4 }

        a.findViewById<View>(R.id.iv_sort).performClick()
        sortBy(R.id.rb_ztoa)
        // Z to A orders the names by their first letters S, N, K, A, which puts All last.
        assertEquals(listOf("Sports 1", "News 2", "Kids 1", "All 4"), shown(a))
    }

    @Test
    fun theListsOwnSortIconSortsUnderTheKeyTheListReads() {
        val a = open("movie")
        // This uses the sort icon inside the fragment, not the activity's own one.
        a.categoryFragment!!.requireView().findViewById<View>(R.id.iv_sort).performClick()
        // Categories are never sorted by "top added".
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.rb_top_added).visibility)
        sortBy(R.id.rb_ztoa)
        // A newly opened screen already shows the Z to A order, so the choice must be stored and
        // read when the screen opens.
        assertEquals(listOf("Comedy 1", "Action 1"), shown(open("movie")))
        // Default drops the sorted list, so the screen shows the panel's order again.
        open("movie").categoryFragment!!.requireView().findViewById<View>(R.id.iv_sort).performClick()
        sortBy(R.id.rb_Default)
        // Action before Comedy here is the panel's own order.
        assertEquals(listOf("Action 1", "Comedy 1"), shown(open("movie")))
    }

    @Test
    fun aLiveOrSeriesCategoryOpensItsOwnStreams() {
        fun tap(type: String, name: String): StreamActivity {
            val a = open(type)
            val list = a.categoryFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // The row is picked by its shown name, not a fixed index, so the order of the
            // categories does not matter.
            list.getChildAt(rows(list, R.id.text).indexOf(name)).performClick()
            return Robolectric.buildActivity(StreamActivity::class.java, shadowOf(a).nextStartedActivity).setup().get().also { idle() }
        }
        val live = tap("live", "News").findViewById<RecyclerView>(R.id.recyclerView).adapter as ChannelListAdapter
        // Only the News category's streams appear, not every live channel.
        assertEquals(listOf("News One", "World News"), live.list.map { it.name })
        assertEquals(listOf("Nature Docs"), titles(tap("series", "Documentary")))
    }
}

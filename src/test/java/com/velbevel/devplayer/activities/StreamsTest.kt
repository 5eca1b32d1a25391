/*
 * Tests the streams screens against the panel that loadPanel serves, started before each test and
 * stopped after it. allMovies opens StreamActivity for the All movie category with id -1, and
 * titles reads the titles shown. The first test drives search, sort and the category dialog on
 * movies. The second drives the live StreamFragment through its layouts, side categories, search,
 * empty state, and the menu and back icons. Search waits on a 2 s delay, so each step advances the
 * looper clock and then waits until the list changes.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelListAdapter
import app.adapters.StreamAdapter
import app.data.FavouriteStore
import app.dialogs.StreamFragment
import app.ui.AccountUtils
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.player.clickRow
import com.velbevel.firepremium.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import java.time.Duration

/** Opens the streams of every movie, as the "all" row of the categories screen does. */
fun allMovies(): StreamActivity = Robolectric.buildActivity(StreamActivity::class.java, Intent().putExtra("model",
    CategoryModel().apply { categoryId = "-1"; categoryName = "All"; categoryType = "movie" })).setup().get().also { idle() }

/**
 * Reads the tv_title text of each row in the screen's list, in order.
 */
fun titles(a: StreamActivity) = rows(a.findViewById(R.id.recyclerView), R.id.tv_title)

/** C3: a category's streams, their layout, search, sort, category dialog and empty state. */
@RunWith(RobolectricTestRunner::class)
class StreamsTest {
    // lateinit, because the @Before hook assigns it before each test and the @After hook stops it.
    private lateinit var server: HttpServer

    @Before
    fun login() { server = loadPanel() }

    @After
    fun stop() = server.stop(0)

    private fun search(a: StreamActivity, text: String) {
        a.findViewById<EditText>(R.id.et_searchText).setText(text)
        // Advances the clock 1900 ms, just short of the 2 s wait, so the filter has not run yet
        // when search returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
    }

    @Test
    fun aCategorysStreamsAreSearchedSortedSwitchedAndFoundEmpty() {
        val a = allMovies()
        assertEquals(listOf("Test Movie One", "Test Movie Two"), titles(a))
        // The search waits 2 s after the last key.
        search(a, "two")
        // Still two titles at this point, which shows the filter waits; await then holds until it
        // applies.
        assertEquals(2, titles(a).size)
        await { titles(a) == listOf("Test Movie Two") }
        search(a, "none")
        await { a.findViewById<View>(R.id.includeNoDataLayout).visibility == View.VISIBLE }
        search(a, "")
        await { titles(a).size == 2 }

        a.findViewById<View>(R.id.iv_sort).performClick()
        dialog().findViewById<View>(R.id.rb_ztoa).performClick()
        dialog().findViewById<View>(R.id.btn_positive).performClick()
        // Choosing rb_ztoa and confirming reverses the title order.
        assertEquals(listOf("Test Movie Two", "Test Movie One"), titles(a))

        a.findViewById<View>(R.id.ll_select_categories).performClick()
        val categories = dialog().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Action", "Comedy"), rows(categories, R.id.tv_title))
        // The second row is Comedy, which holds only Test Movie Two.
        categories.getChildAt(1).performClick()
        assertEquals(listOf("Test Movie Two"), titles(a))
        assertEquals("Comedy", a.findViewById<TextView>(R.id.tv_cat_selection).text.toString())
    }

    @Test
    fun liveChannelsTakeTheLayoutThePrefsChooseAndASideCategoryListsItsOwn() {
        val a = Robolectric.buildActivity(StreamFragmentActivity::class.java, Intent().putExtra("type", "live")).setup().get()
        idle()
        val f = a.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as StreamFragment
        val list = f.binding.recyclerView
        fun span() = (list.layoutManager as GridLayoutManager).spanCount
        // Layout 1 (the default) is the channel list with EPG, one column on a phone.
        assertTrue(list.adapter is ChannelListAdapter)
        fun channels() = (list.adapter as ChannelListAdapter).list.map { it.name }
        assertEquals(listOf("News One", "World News"), channels())
        // Layout 1 shows the channels in a single column.
        assertEquals(1, span())
        // The side search field narrows the channels, within the category shown.
        fun search(text: String, done: () -> Boolean) { f.binding.searchField.setText(text); await(done) }
        search("World") { channels() == listOf("World News") }
        search("") { channels().size == 2 }
        val side = f.binding.recyclerViewCategories!!
        clickRow(side, rows(side, R.id.tv_title).indexOf("Sports"))
        idle()
        assertEquals(listOf("Sport Plus"), channels())
        search("World") { channels().isEmpty() }
        search("") { channels() == listOf("Sport Plus") }
        assertEquals("Sports", a.findViewById<TextView>(R.id.tv_cat_selection).text.toString())
        a.findViewById<View>(R.id.iv_type).performClick()
        // Each iv_type click stores the next layout, cycling 1, 2, 3 and back to 1.
        assertEquals(2, AppPrefs.prefs!!.getInt("liveItemType", 0))
        assertTrue(list.adapter is StreamAdapter)
        assertEquals(AccountUtils.getColumnCount(a), span())
        a.findViewById<View>(R.id.iv_type).performClick()
        // Layout 2 uses getColumnCount columns and layout 3 uses two more; with 4 columns, for
        // example, that is 4 and then 6.
        assertEquals(AccountUtils.getColumnCount(a) + 2, span())
        // Back at layout 1 the channel list is shown again.
        a.findViewById<View>(R.id.iv_type).performClick()
        assertEquals(listOf("Sport Plus"), channels())
        // A category found empty (its channel gone, as after a reload) empties the list and shows
        // the no-data layout.
        a.findViewById<View>(R.id.iv_type).performClick()
        // Back at layout 2, the live streams of category 3 are deleted; that category is then
        // opened from the side list as Kids and comes up empty.
        FavouriteStore(a).run { getStreams("3", "live", "live").forEach { deleteStream(it.streamId, it.streamType, "live") } }
        clickRow(side, rows(side, R.id.tv_title).indexOf("Kids"))
        idle()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, f.binding.noDataLayout.visibility)
        // The menu icon folds the side categories away, and the choice is kept.
        a.findViewById<View>(R.id.ivMenu).performClick()
        assertEquals(View.GONE, f.binding.sideCategories.visibility)
        // isStreamSmallView false records that the side list is folded away.
        assertEquals(false, AppPrefs.prefs!!.getBoolean("isStreamSmallView", true))
        // The back arrow leaves the screen.
        f.binding.appbar.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(a.isFinishing)
    }
}

/*
 * Drives the live player end to end under Robolectric. The fixture serves a panel over local HTTP
 * and imports its live categories and channels into the local store. Each test opens a channel by
 * tapping its row in StreamActivity, then builds the player activity from the intent that tap
 * started. The assertions compare the URL handed to the player with live(id), and the main looper
 * is idled after each action so posted work runs before they check.
 */
package com.velbevel.devplayer.player

import android.content.Intent
import android.app.Dialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelListAdapter
import app.data.ParentalControlDao
import app.data.FavouriteStore
import app.dialogs.LiveCategoryDialogFragment
import com.velbevel.devplayer.activities.StreamActivity
import com.velbevel.devplayer.activities.pickInPopup
import com.velbevel.devplayer.activities.rows
import com.velbevel.devplayer.models.CategoryModel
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
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs
import java.time.Duration

/** D1: a live channel from the list, in the player live_player_name chooses ("Native Player" when unset). */
@RunWith(RobolectricTestRunner::class)
class LivePlayerTest {
    private lateinit var panel: PlaybackFixture
    /**
     * Builds the expected stream URL, e.g. id 101 gives base + "live/demo/demo123/101.ts"; the
     * demo credentials come from the fixture and the extension from the live_format set in setUp.
     */
    private fun live(id: Int) = panel.base + "live/demo/demo123/$id.ts"

    @Before
    fun setUp() {
        panel = PlaybackFixture()
        panel.importLive(RuntimeEnvironment.getApplication())
        // live(id) always ends in .ts, so this value and that helper must change together.
        AppPrefs.editor!!.putString("live_format", ".ts").commit()
    }

    @After
    fun tearDown() = panel.stop()

    /** Taps the channel in its category's list, as the user does, and starts the player that opens. */
    private fun openChannel(id: String): StreamLivePlayerActivity {
        // Finds the channel among the streams FavouriteStore returns for "-1" to learn its
        // category id, which StreamActivity gets in its model extra; first throws if the id was
        // not imported.
        val channel = FavouriteStore(RuntimeEnvironment.getApplication()).getStreams("-1", "live", "live").first { it.streamId == id }
        val streams = Robolectric.buildActivity(StreamActivity::class.java, Intent().putExtra("model",
            CategoryModel().apply { categoryId = channel.categoryId; categoryType = "live" })).setup().get()
        idle()
        val list = streams.findViewById<RecyclerView>(R.id.recyclerView)
        // The row index is looked up in the adapter's own list, so the tap hits the right channel
        // whatever order the list shows.
        clickRow(list, (list.adapter as ChannelListAdapter).list.indexOfFirst { it.streamId == id })
        // Under Robolectric the tap only records an intent; the player is built from that intent
        // so it sees the extras the list passed.
        val player = Robolectric.buildActivity(StreamLivePlayerActivity::class.java, shadowOf(streams).nextStartedActivity).setup().get()
        idle()
        return player
    }

    @Test
    fun aChannelPlaysOnItsLiveUrlAndTheSideListSwitchesChannelAndCategory() {
        val player = openChannel("101")
        assertEquals(live(101), player.playing())
        // The side list opens on the channel's category.
        val side = player.categoryDialog as LiveCategoryDialogFragment
        // The side list holds the opened channel's category, News, with 101 and 102.
        assertEquals(listOf("101", "102"), side.streams.map { it.streamId })
        // Row 1 of the side list is channel 102.
        clickRow(side.findCachedView(R.id.recyclerView) as RecyclerView, 1)
        idle()
        assertEquals(live(102), player.playing())
        // The category button's dialog: Sports, then its channel.
        player.findViewById<View>(R.id.iv_category).performClick()
        idle()
        val dialog = player.categoryDialog as LiveCategoryDialogFragment
        // Row 1 of the category list is Sports, whose channel list then holds only 201.
        clickRow(dialog.findCachedView(R.id.recyclerViewCat) as RecyclerView, 1)
        idle()
        assertEquals(listOf("201"), dialog.streams.map { it.streamId })
        clickRow(dialog.findCachedView(R.id.recyclerView) as RecyclerView, 0)
        idle()
        assertEquals(live(201), player.playing())
        assertEquals("Sports", player.currentCategory.categoryName)

        // The side list's row menu adds the channel to a playlist picked in the chooser.
        val store = FavouriteStore(player)
        // Gives the chooser one playlist, id 7, named Mine; the last check reads the streams back
        // by that id.
        store.insertCategories(arrayListOf(CategoryModel().apply { categoryId = "7"; categoryName = "Mine"; categoryType = "live" }), "playlist_category", false)
        player.findViewById<View>(R.id.iv_category).performClick()
        idle()
        val channels = (player.categoryDialog as LiveCategoryDialogFragment).findCachedView(R.id.recyclerView) as RecyclerView
        rows(channels, R.id.tvChannelName)
        channels.getChildAt(0).performLongClick()
        pickInPopup(R.id.add_to_playlist)
        // The chooser is an AlertDialog whose view is the list of playlists.
        val playlists = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as RecyclerView
        assertEquals(listOf("Mine"), rows(playlists, R.id.tv_title))
        clickRow(playlists, 0)
        // Channel 201 is now the only live stream stored under playlist 7.
        assertEquals(listOf("201"), store.getStreams("7", "playlist", "live").map { it.streamId })
    }

    @Test
    fun aTypedNumberZapsALockedChannelPlaysOnlyWithThePasswordAnUnknownNumberIsShown() {
        // Category 2 (Sports, per the zap(3) note) is saved with false and a model carrying 1234
        // with true; below, 1234 is expected to unlock channel 201 and 0000 not.
        ParentalControlDao(RuntimeEnvironment.getApplication()).apply {
            save(CategoryModel().apply { categoryId = "2"; categoryType = "live" }, false)
            save(CategoryModel().apply { extraInfo = "1234" }, true)
        }
        val player = openChannel("101")
        // Presses one digit key, then advances the main looper by 2.1 s of virtual time, which the
        // assertions below treat as enough for the number to be acted on.
        fun zap(digit: Int) {
            player.onKeyDown(KeyEvent.KEYCODE_0 + digit, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        }
        // 9 is no channel here: its overlay still shows "9" after the first 2.1 s and is hidden
        // only after a further 2.1 s.
        zap(9)
        assertEquals("9", player.findViewById<TextView>(R.id.tv_channel_zapping).text.toString())
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.ll_channel_zapping).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(View.GONE, player.findViewById<View>(R.id.ll_channel_zapping).visibility)
        // Pressing 2 switches to channel 102.
        zap(2)
        assertEquals(live(102), player.playing())
        // Waits out the overlay as after zap(9), so the next digit is typed on a closed overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        zap(3) // Sport Plus, in the locked Sports
        // Zapping into the locked category opens a password dialog instead of playing; the same
        // dialog is used for both attempts, so a wrong password has to leave it open.
        val ask = ShadowDialog.getLatestDialog() as Dialog
        fun enter(password: String) {
            ask.findViewById<EditText>(R.id.etPwd).setText(password)
            ask.findViewById<Button>(R.id.btn_positive).performClick()
            idle()
        }
        enter("0000")
        // The wrong password keeps 102 playing.
        assertEquals(live(102), player.playing())
        enter("1234")
        assertEquals(live(201), player.playing())
    }

    @Test
    fun theCategoryArrowsWrapAtBothEnds() {
        val player = openChannel("101") // News, the first of News, Sports, Kids
        // Prev from the first category wraps to the last, Kids, and plays 301.
        player.findViewById<View>(R.id.ivPrev).performClick()
        idle()
        assertEquals("Kids", player.currentCategory.categoryName)
        assertEquals(live(301), player.playing())
        // Next from the last category wraps back to News and channel 101.
        player.findViewById<View>(R.id.ivNext).performClick()
        idle()
        assertEquals("News", player.currentCategory.categoryName)
        assertEquals(live(101), player.playing())
    }
}

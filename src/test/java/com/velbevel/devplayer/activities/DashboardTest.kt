/*
 * Exercises the dashboard that dashboard() builds fresh each time: which screen each tile starts,
 * the multi-user and refresh dialogs, hiding the live tile, and how the live tile picks a channel
 * from the recent watches. loadPanel supplies a server before each test, and it is stopped after.
 * Each tile is checked through the intent its click records as started. Because the prefs are
 * written before the dashboard is built, they decide which targets are expected.
 */
package com.velbevel.devplayer.activities

import android.view.View
import app.data.FavouriteStore
import app.data.RecentDao
import app.data.streamValues
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.player.StreamLivePlayerActivity
import com.velbevel.firepremium.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prefs.AppPrefs

/** C1: the dashboard's tiles, its refresh dialog, hideLiveTv and the auto-play of the last live channel. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var server: HttpServer

    @Before
    fun login() { server = loadPanel() }

    @After
    fun stop() = server.stop(0)

    private fun dashboard() = Robolectric.buildActivity(NewDashboardActivity::class.java).setup().get()

    @Test
    fun eachTileOpensWhatItsPrefsChooseAndRefreshLoadsTheDataAgain() {
        // With these prefs the expected list below has live and series opening CategoryActivity,
        // and the live tile does not auto-play.
        AppPrefs.editor!!.putBoolean("auto_play_live_channel", false).putBoolean("live_type", true)
            .putBoolean("seriesType", true).commit()
        val d = dashboard()
        val opened = listOf(R.id.llLive, R.id.llMovie, R.id.llSeries, R.id.llRadio, R.id.llCatchup, R.id.ivRecording,
            R.id.llSetting, R.id.llAccount).map { id ->
            d.findViewById<View>(id).performClick()
            // For example, a click that starts CategoryActivity with type "live" gives
            // "CategoryActivity live", and a missing extra prints as "null".
            shadowOf(d).nextStartedActivity.let { it.component!!.className.substringAfterLast('.') + " " + it.getStringExtra("type") }
        }
        assertEquals(listOf("CategoryActivity live", "StreamFragmentActivity movie", "CategoryActivity series",
            "StreamFragmentActivity radio", "StreamActivity null", "RecordingActivity null", "NewSettingsActivity null",
            "AccountInfoActivity null"), opened)

        d.findViewById<View>(R.id.ivMultiUser).performClick()
        // Item 2 of the dialog's list is the one expected to start MultiUserActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals(MultiUserActivity::class.java.name, next(d))

        d.findViewById<View>(R.id.ivUpdate).performClick()
        dialog().findViewById<View>(R.id.btn_yes).performClick()
        assertEquals(ImportActivity::class.java.name, next(d))
        // Confirming the refresh is expected both to start ImportActivity and to leave
        // live_category_count at "0".
        assertEquals("0", AppPrefs.prefs!!.getString("live_category_count", ""))
    }

    @Test
    fun hideLiveTvHidesTheTileAndAutoPlayResumesTheLastLiveChannel() {
        AppPrefs.editor!!.putBoolean("hideLiveTv", true).commit()
        val d = dashboard()
        // performClick still runs the listener of a GONE view, so the hidden tile can be tapped
        // below to test auto-play.
        assertEquals(View.GONE, d.findViewById<View>(R.id.llLive).visibility)

        // Nothing watched yet: the live player opens on every channel.
        d.findViewById<View>(R.id.llLive).performClick()
        shadowOf(d).nextStartedActivity.let {
            // With no recent watch, the category_id "-1" is expected.
            assertEquals(StreamLivePlayerActivity::class.java.name to "-1", it.component!!.className to it.getStringExtra("category_id"))
        }
        // The last live stream of category "1" is written into table_recent_watches. The next
        // click is expected to open that stream, id 102, in its category "1".
        val watched = FavouriteStore(d).getStreams("1", "live", "live").last()
        RecentDao(d).writableDatabase.insert("table_recent_watches", null, streamValues(watched, "1"))
        d.findViewById<View>(R.id.llLive).performClick()
        shadowOf(d).nextStartedActivity.let {
            assertEquals("102" to "1", it.getParcelableExtra<StreamDataModel>("model")!!.streamId to it.getStringExtra("category_id"))
        }
    }
}

/*
 * Drives the catch-up path from the dashboard tile, through the list of archive channels and one
 * channel's archive picked by day, to the catch-up player, and checks the timeshift URL it is
 * given. A new PlaybackFixture is made before each test and stopped after it. Its base address
 * starts the expected URL, and the live_format pref set in setUp gives the .ts ending. Each screen
 * is built from the intent the screen before it recorded as started, so the steps only work in
 * this order.
 */
package com.velbevel.devplayer.activities

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.player.PlaybackFixture
import com.velbevel.devplayer.player.clickRow
import com.velbevel.devplayer.player.idle
import com.velbevel.devplayer.player.playing
import com.velbevel.devplayer.player.served
import com.velbevel.devplayer.player.myplayer.activities.MyMoviePlayerActivity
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
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs

/** D4: the channels with an archive, the archive of a channel by day, a past programme in the catch-up player ("Default Player" when unset). */
@RunWith(RobolectricTestRunner::class)
class CatchUpActivityTest {
    /**
     * Made again by setUp for every test and stopped by tearDown, so no server outlives its test.
     */
    private lateinit var panel: PlaybackFixture

    @Before
    fun setUp() {
        panel = PlaybackFixture()
        // The expected timeshift URL below ends in "101.ts", which matches this pref.
        AppPrefs.editor!!.putString("live_format", ".ts").commit()
    }

    @After
    fun tearDown() = panel.stop()

    @Test
    fun theDashboardListsTheArchiveChannelsAndAProgrammeOfTheChosenDayPlaysItsTimeshiftUrl() {
        panel.importLive(RuntimeEnvironment.getApplication())
        val dashboard = Robolectric.buildActivity(NewDashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.llCatchup).performClick()
        // The channel list is built from the intent the catch-up tile recorded, so a wrong target
        // or wrong extras fail here.
        val channels = Robolectric.buildActivity(StreamActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        idle()
        // World News and Kids TV have no archive.
        assertEquals(listOf("News One", "Sport Plus"), titles(channels))
        clickRow(channels.findViewById(R.id.recyclerView), 0)
        val catchUp = Robolectric.buildActivity(CatchUpActivity::class.java, shadowOf(channels).nextStartedActivity).setup().get()
        val list = catchUp.findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter is set later, not in setup, so epgListings must not be read before this wait
        // ends.
        awaitLooper { list.adapter != null }
        // The day of the programme that ended as this hour began (the latest day is shown first).
        val past = catchUp.epgListings[2]
        catchUp.findViewById<View>(R.id.ll_select_categories).performClick()
        val days = (ShadowDialog.getLatestDialog() as Dialog).findViewById<RecyclerView>(R.id.recyclerView)
        // The day row is found by the first 10 characters of the programme's "yyyy-MM-dd HH:mm:ss"
        // start, which is its yyyy-MM-dd part, and the click goes to that row's R.id.ll_outer.
        clickRow(days, catchUp.categoryNames.indexOf(past.start!!.take(10)), R.id.ll_outer)
        idle()
        val shown = (list.adapter as app.adapters.EpgAdapter).arrayList
        // The programme is looked up in the adapter's own list, because once the list is narrowed
        // to one day its row position differs from its index in epgListings.
        clickRow(list, shown.indexOf(past), R.id.card_outer)

        val intent = shadowOf(catchUp).nextStartedActivity
        assertEquals(MyMoviePlayerActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra("url")!!
        // 60 minutes from its start, "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd:HH-mm"
        val start = past.start!!.substring(0, 16).replace(' ', ':').replaceRange(13, 14, "-")
        assertEquals(panel.base + "timeshift/demo/demo123/60/$start/101.ts", url)
        // The URL must also be answered by the fixture, not only be well formed.
        assertEquals(200, served(url))
        val player = Robolectric.buildActivity(MyMoviePlayerActivity::class.java, intent).setup().get()
        // The player must end up on exactly the URL the catch-up screen passed it.
        assertEquals(url, player.playing())
    }
}

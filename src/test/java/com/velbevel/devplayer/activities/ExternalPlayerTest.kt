/*
 * Follows a live channel out to an external player. StreamPlaybackHelper.openLivePlayer, called on
 * a plain host activity, records a launch intent, and PlayExternalPlayerActivity built from that
 * intent starts the player named by the live_player prefs with the stream URL as its data.
 * Robolectric's checkActivities(true) then makes a start that no activity can answer fail, so the
 * same launch shows the not-installed alert. The VLC menu path of ExternalPlayerActivity is
 * checked both before and after the package is installed. A PlaybackFixture is set up before each
 * test and stopped after it.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import app.ui.StreamPlaybackHelper
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.player.PlaybackFixture
import com.velbevel.firepremium.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prefs.AppPrefs

/** D3: an external player chosen for live TV, and the VLC menu item. */
@RunWith(RobolectricTestRunner::class)
class ExternalPlayerTest {
    private lateinit var panel: PlaybackFixture

    @Before
    fun setUp() { panel = PlaybackFixture() }

    @After
    fun tearDown() = panel.stop()

    /**
     * Reads the message of the latest AlertDialog shown.
     */
    private fun message() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun theChosenPlayerGetsTheStreamUrlOrTheUserHearsItIsNotInstalled() {
        AppPrefs.editor!!.putString("live_format", ".ts").putString("live_player_name", "VLC")
            .putString("live_player_package_name", "org.videolan.vlc").commit()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val channel = StreamDataModel().apply { streamId = "101"; streamType = "live"; name = "News One" }
        StreamPlaybackHelper.openLivePlayer(host, channel, "1", "live")
        val launch = shadowOf(host).nextStartedActivity
        // The expected URL is base, then live/, the user and the password, then the stream id
        // followed by the live_format ending.
        val url = panel.base + "live/demo/demo123/101.ts"

        val external = Robolectric.buildActivity(PlayExternalPlayerActivity::class.java, launch).setup().get()
        val view = shadowOf(external).nextStartedActivity
        // The package and the data are paired so that one assertion checks both the target app and
        // the URL.
        assertEquals("org.videolan.vlc" to url, view.`package` to view.dataString)
        // The launcher finishes once it has handed the stream on.
        assertTrue(external.isFinishing)

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // The same launch intent is reused. With start checks on, starting VLC fails and the alert
        // names the player from live_player_name.
        val missing = Robolectric.buildActivity(PlayExternalPlayerActivity::class.java, launch).setup().get()
        assertEquals(missing.getString(R.string.app_not_installed, "VLC"), message())

        // The VLC menu item: an install prompt while VLC is missing, VLC with the URL once it is there.
        val vlcItem = Intent(host, ExternalPlayerActivity::class.java).putExtra("player_type", "vlc").putExtra("url", url)
        val prompt = Robolectric.buildActivity(ExternalPlayerActivity::class.java, vlcItem).setup().get()
        assertEquals(prompt.getString(R.string.alert_vlc_player), message())
        // Start checks are turned off and the VLC package is installed before the menu item is
        // opened again.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        shadowOf(host.packageManager).installPackage(PackageInfo().apply { packageName = "org.videolan.vlc" })
        val vlc = Robolectric.buildActivity(ExternalPlayerActivity::class.java, vlcItem).setup().get()
        val started = shadowOf(vlc).nextStartedActivity
        assertEquals("org.videolan.vlc" to url, started.`package` to started.dataString)
    }
}

/*
 * Checks how StreamPlaybackHelper turns the stored login and AppPrefs settings into live, movie,
 * series and timeshift URLs, and which player activity it starts for each kind of stream. The
 * password contains a space, so every URL shows it percent-encoded as "de%20mo". The settings are
 * written between assertions, so later assertions depend on the values stored by earlier lines.
 */
package app.ui

import android.app.Activity
import com.velbevel.devplayer.activities.PlayExternalPlayerActivity
import com.velbevel.devplayer.models.EpgListing
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.player.StreamLivePlayerActivity
import com.velbevel.devplayer.player.StreamPlayerActivity
import com.velbevel.devplayer.player.myplayer.activities.IJKLivePlayerActivity
import com.velbevel.devplayer.player.myplayer.activities.MyMoviePlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import prefs.PlayerPrefs

/** How StreamPlaybackHelper builds stream URLs from the stored login and picks the player. */
@RunWith(RobolectricTestRunner::class)
class StreamPlaybackRulesTest {
    /**
     * No server is involved; only URL strings and intents are checked.
     */
    private val base = "http://127.0.0.1:8080/"

    @Before
    fun login() {
        PlayerPrefs.editor!!.putString("url", base).putString("username", "demo").putString("password", "de mo").commit()
    }

    private fun model(id: String, type: String?, ext: String? = null) =
        StreamDataModel().apply { streamId = id; streamType = type; containerExtension = ext }

    @Test
    fun urlsFollowTheLiveFormatTheContainerExtensionAndTheLoginType() {
        // Before any live_format is stored, a live URL is the base, user, password and stream id,
        // with no "live/" segment and no extension.
        assertEquals(base + "demo/de%20mo/101", StreamPlaybackHelper.buildLiveUrl("101"))
        AppPrefs.editor!!.putString("live_format", ".m3u8").commit()
        // A "radio" stream goes through the live path and takes the stored ".m3u8" format.
        assertEquals(base + "live/demo/de%20mo/101.m3u8", StreamPlaybackHelper.buildMovieUrl(model("101", "radio")))
        // A movie with no container extension ends in ".mp4".
        assertEquals(base + "movie/demo/de%20mo/501.mp4", StreamPlaybackHelper.buildMovieUrl(model("501", "movie")))
        // With no stream type, the container extension decides both the movie path and ".mkv".
        assertEquals(base + "movie/demo/de%20mo/502.mkv", StreamPlaybackHelper.buildMovieUrl(model("502", null, "mkv")))
        val episode = EpisodeSeasonModel().apply { id = 7011 }
        assertEquals(base + "series/demo/de%20mo/7011.mp4", StreamPlaybackHelper.buildSeriesUrl(episode))
        // A null episode gives an empty URL.
        assertEquals("", StreamPlaybackHelper.buildSeriesUrl(null))

        val programme = EpgListing().apply { start = "2024-01-01 20:00:00"; end = "2024-01-01 21:30:00" }
        // 20:00 to 21:30 is 90 minutes. The start is written as date:HH-mm, and the extension
        // comes from live_format.
        assertEquals(base + "timeshift/demo/de%20mo/90/2024-01-01:20-00/101.m3u8", StreamPlaybackHelper.buildTimeshiftUrl(programme, "101"))
        AppPrefs.editor!!.putString("live_format", "").commit()
        // An empty live_format falls back to ".ts".
        assertEquals(base + "timeshift/demo/de%20mo/90/2024-01-01:20-00/101.ts", StreamPlaybackHelper.buildTimeshiftUrl(programme, "101"))
        // Without an end time, no duration can be computed and the URL is empty.
        assertEquals("", StreamPlaybackHelper.buildTimeshiftUrl(EpgListing().apply { start = programme.start }, "101"))

        // An M3U login plays the playlist's own URL.
        AppPrefs.editor!!.putString("login_type", "xtream code m3u").commit()
        // Under an M3U login the stream id is already a full URL and is returned unchanged.
        assertEquals("http://host/x.ts", StreamPlaybackHelper.buildMovieUrl(model("http://host/x.ts", "movie")))
    }

    @Test
    fun thePlayerPrefsChooseThePlayerAndAForeignEndpartStartsNone() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Pops the next started intent and returns its activity class name, or null if nothing was
        // started.
        fun started() = shadowOf(host).nextStartedActivity?.component?.className
        StreamPlaybackHelper.openLivePlayer(host, model("101", "live"), "1", "live")
        assertEquals(StreamLivePlayerActivity::class.java.name, started())
        // Even through openLivePlayer, a movie model gets StreamPlayerActivity.
        StreamPlaybackHelper.openLivePlayer(host, model("501", "movie"), "1", "live")
        assertEquals(StreamPlayerActivity::class.java.name, started())
        AppPrefs.editor!!.putString("live_player_name", "Default Player").putString("movie_player_name", "Native Player").commit()
        StreamPlaybackHelper.openLivePlayer(host, model("101", "live"), "1", "live")
        // Choosing "Default Player" for live switches it to IJKLivePlayerActivity.
        assertEquals(IJKLivePlayerActivity::class.java.name, started())
        StreamPlaybackHelper.playStream(host, model("501", "movie"), "10", "movie")
        assertEquals(StreamPlayerActivity::class.java.name, started())
        StreamPlaybackHelper.playSeriesEpisode(host, EpisodeSeasonModel(), null, null)
        // With no series player stored, an episode opens in MyMoviePlayerActivity.
        assertEquals(MyMoviePlayerActivity::class.java.name, started())
        AppPrefs.editor!!.putString("series_player_name", "MX").putString("series_player_package_name", "com.mx").commit()
        // A named series player is reached through PlayExternalPlayerActivity. It receives the
        // package, the app name and the built episode URL as extras.
        StreamPlaybackHelper.playSeriesEpisode(host, EpisodeSeasonModel().apply { id = 7 }, null, null)
        val external = shadowOf(host).nextStartedActivity
        assertEquals(PlayExternalPlayerActivity::class.java.name, external.component!!.className)
        assertEquals(listOf("com.mx", "MX", base + "series/demo/de%20mo/7.mp4"),
            listOf("package_name", "app_name", "url").map { external.getStringExtra(it) })
        PlayerPrefs.editor!!.putString("endpart", "other").commit()
        StreamPlaybackHelper.openLivePlayer(host, model("101", "live"), "1", "live")
        // With a different "endpart" stored, nothing is started.
        assertNull(started())
    }
}

/*
 * Opens a movie and a series episode through StreamPlaybackHelper from a bare host activity, and
 * builds MyMoviePlayerActivity from each intent it starts. It checks the URL handed to the player
 * and the recently watched lists in RecentDao. The fixture's local panel supplies the base URL and
 * demo credentials, and serves the movie file.
 */
package com.velbevel.devplayer.player

import android.app.Activity
import app.data.RecentDao
import app.ui.StreamPlaybackHelper
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.player.myplayer.activities.MyMoviePlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D2: a movie and an episode in the chosen player ("Default Player" when unset), then in the recents. */
@RunWith(RobolectricTestRunner::class)
class MoviePlayerTest {
    private lateinit var panel: PlaybackFixture

    @Before
    fun setUp() { panel = PlaybackFixture() }

    @After
    fun tearDown() = panel.stop()

    @Test
    fun aMovieAndAnEpisodePlayOnTheirUrlsAndAreStoredAsRecentlyWatched() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val movie = StreamDataModel().apply { streamId = "502"; streamType = "movie"; containerExtension = "ts"; name = "Test Movie Two" }
        // The helper only starts an activity; the intent is taken from the host's shadow and run
        // by hand.
        StreamPlaybackHelper.openMoviePlayer(host, movie, "11", "movie")
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(MyMoviePlayerActivity::class.java.name, intent.component!!.className)
        val moviePlayer = Robolectric.buildActivity(MyMoviePlayerActivity::class.java, intent).setup().get()
        // Movie URL: base, "movie/", the demo user and password, then streamId 502 with
        // containerExtension ts.
        assertEquals(panel.base + "movie/demo/demo123/502.ts", moviePlayer.playing())
        // Fetching the URL proves the fixture's panel serves it with HTTP 200, not only that the
        // string is right.
        assertEquals(200, served(moviePlayer.playing()!!))

        val series = StreamDataModel().apply { seriesId = "701"; name = "Test Series" }
        val episode = EpisodeSeasonModel().apply { id = 7021; containerExtension = "ts"; title = "S02E01" }
        // The series model carries only seriesId 701 and the episode its id 7021; the URL uses the
        // episode id under "series/".
        StreamPlaybackHelper.playSeriesEpisode(host, episode, arrayListOf(episode), series)
        val episodePlayer = Robolectric.buildActivity(MyMoviePlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(panel.base + "series/demo/demo123/7021.ts", episodePlayer.playing())

        val recents = RecentDao(host)
        // Movies are recorded by streamId and series by seriesId, not by the episode id.
        assertEquals(listOf("502"), recents.getRecent("movie").map { it.streamId })
        assertEquals(listOf("701"), recents.getRecent("series").map { it.seriesId })
    }
}

/*
 * Robolectric tests of ShowMovieDetailActivity's Play and Trailer buttons. detail builds the
 * screen with a StreamDataModel for movie 501, which may carry a trailer id. Play is checked with
 * isActive false, where no player starts, and with isActive true, where MyMoviePlayerActivity
 * starts. Trailer is checked with no id, which only shows a toast, and with an id, which opens
 * YouTubePlayerActivity and loads that id once the player is ready.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import app.listeners.YouTubeReadyListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.player.myplayer.activities.MyMoviePlayerActivity
import com.velbevel.firepremium.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import java.lang.reflect.Proxy

/** The movie screen's Play (D5: no cast session here) and Trailer (D6) buttons. */
@RunWith(RobolectricTestRunner::class)
class MovieDetailPlayTest {
    /**
     * The default null means the model carries no trailer.
     */
    private fun detail(trailer: String? = null) = Robolectric.buildActivity(ShowMovieDetailActivity::class.java,
        Intent().putExtra("model", StreamDataModel().apply { streamId = "501"; streamType = "movie"; name = "Test Movie One"; youtubeTrailer = trailer })
    ).setup().get()

    @Test
    fun withoutACastSessionPlayPlaysLocallyUnlessTheStoredFlagSaysInactive() {
        AppPrefs.editor!!.putBoolean("isActive", false).commit()
        val refused = detail() // the screen itself sends to the not-original screen
        // Drops the activity the screen started at creation, so only the outcome of the Play click
        // is checked.
        shadowOf(refused).clearNextStartedActivities()
        refused.findViewById<View>(R.id.btnPlay).performClick()
        assertNull(shadowOf(refused).nextStartedActivity)
        // The state passing licence checks leave.
        AppPrefs.editor!!.putBoolean("isActive", true).commit()
        val movie = detail()
        movie.findViewById<View>(R.id.btnPlay).performClick()
        assertEquals(MyMoviePlayerActivity::class.java.name, shadowOf(movie).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTrailerOpensOnItsIdOrTheUserHearsThereIsNone() {
        detail().findViewById<View>(R.id.btnTrailer).performClick()
        assertEquals("No trailer available", ShadowToast.getTextOfLatestToast())

        val movie = detail("dQw4w9WgXcQ")
        movie.findViewById<View>(R.id.btnTrailer).performClick()
        val trailer = Robolectric.buildActivity(YouTubePlayerActivity::class.java, shadowOf(movie).nextStartedActivity).setup().get()
        assertFalse(trailer.isFinishing)
        var loaded = ""
        // A dynamic proxy implements YouTubePlayer: it records the first argument of loadVideo and
        // returns null for every call.
        val player = Proxy.newProxyInstance(YouTubePlayer::class.java.classLoader, arrayOf(YouTubePlayer::class.java)) { _, m, args ->
            if (m.name == "loadVideo") loaded = args[0] as String
            null
        } as YouTubePlayer
        // onReady is called directly with the proxy, as the player view would call it once ready.
        YouTubeReadyListener(trailer).onReady(player)
        assertEquals("dQw4w9WgXcQ", loaded)
    }
}

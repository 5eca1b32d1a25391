/*
 * Plays a YouTube trailer taken from the "youtube_trailer" extra, and closes at once when the
 * extra is missing or empty. The player view is registered as a lifecycle observer and given a
 * YouTubeReadyListener that holds this activity. onDestroy releases the view.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velbevel.firepremium.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import app.listeners.YouTubeReadyListener

class YouTubePlayerActivity : AppCompatActivity() {
    /**
     * Holds the extra once onCreate has run; an empty value means no trailer was given.
     */
    var trailerUrl: String = ""
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_you_tube_player)


        val trailerUrlPassed = intent.getStringExtra("youtube_trailer") ?: ""

        trailerUrl = trailerUrlPassed

        if (trailerUrl.isEmpty()) {
            // With no trailer, back is dispatched before any player listener is added.
            onBackPressedDispatcher.onBackPressed()
        } else {
            val youtubePlayerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)

            youtubePlayerView?.let { playerView ->
                lifecycle.addObserver(playerView)

                playerView.addYouTubePlayerListener(
                    YouTubeReadyListener(this)
                )
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The view is looked up again because no reference is kept. release runs even when no
        // listener was ever added.
        findViewById<YouTubePlayerView>(R.id.youtube_player_view)?.release()
    }
}

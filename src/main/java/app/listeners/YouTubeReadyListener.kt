/*
 * Once the YouTube player reports ready, loads the activity's trailer from its start.
 */
package app.listeners

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.velbevel.devplayer.activities.YouTubePlayerActivity

/** Loads the activity's trailer once the player is ready. */
class YouTubeReadyListener(private val activity: YouTubePlayerActivity) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        // The library's loadVideo expects a video id in trailerUrl; 0f starts at the beginning.
        youTubePlayer.loadVideo(activity.trailerUrl, 0f)
    }
}

package callbacks

import com.velbevel.devplayer.models.EpisodeSeasonModel

/** The episodes of a series, or an error message. */
interface SeriesCallback {
    fun onSuccess(episodes: ArrayList<EpisodeSeasonModel>)
    fun onError(message: String?)
}

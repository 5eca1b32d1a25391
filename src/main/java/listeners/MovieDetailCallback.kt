package listeners

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.velbevel.devplayer.activities.ShowMovieDetailActivity
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R

/**
 * The movie screen after get_vod_info: onSuccess fills the details and the backdrops, onFailure
 * only ends the loading, leaving what the list row gave.
 */
class MovieDetailCallback(@JvmField val activity: ShowMovieDetailActivity) {

    fun onSuccess(model: StreamDataModel) {
        with(activity) {
            findViewById<TextView?>(R.id.tv_director)?.text = model.director.orEmpty()
            findViewById<TextView?>(R.id.tv_duration)?.text = model.duration.orEmpty()
            findViewById<TextView?>(R.id.tv_release_date)?.text = model.releaseDate.orEmpty()
            findViewById<TextView?>(R.id.tv_genre)?.text = model.genre.orEmpty()
            findViewById<TextView?>(R.id.tv_cast)?.text = model.cast.orEmpty()
            model.rating?.replace(",", ".")?.toFloatOrNull()?.let { findViewById<RatingBar?>(R.id.ratingBar)?.rating = it / 2 }
            if (!model.plot.isNullOrEmpty()) {
                findViewById<TextView?>(R.id.tvMovieDescription)?.text = model.plot
                findViewById<View?>(R.id.ll_description)?.visibility = View.VISIBLE
            }
            backdropList = ArrayList(model.backdropPath.orEmpty().split(",").filter { it.isNotEmpty() })
            loadRandomBackdrop()
        }
        // The loading ends the same way as on a failure.
        onFailure("movie")
    }

    fun onFailure(type: String) {
        activity.setProgressVisible(false)
        activity.findViewById<View?>(R.id.ll_inner_detail)?.visibility = View.VISIBLE
    }
}

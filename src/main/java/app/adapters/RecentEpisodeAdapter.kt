/*
 * Shows recently watched episodes as rows with a title, a duration and a thumbnail. Each bind
 * hides missing fields, picks an image URL and attaches click and long-click listeners that carry
 * the episode and a numeric code.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ImageLoader
import app.ui.AccountUtils
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.firepremium.R
import java.util.Random

class RecentEpisodeAdapter(var episodes: ArrayList<EpisodeSeasonModel>, val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return episodes.size
    }

    inner class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView = view.findViewById(R.id.tv_title)
        var durationView: TextView = view.findViewById(R.id.tv_episode_duration)
        var imageView: ImageView = view.findViewById(R.id.img)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recent_watch_episode_adapter, viewGroup, false)
        return EpisodeViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val episodeViewHolder: EpisodeViewHolder = holder as EpisodeViewHolder
        val episodeSeasonModel: EpisodeSeasonModel = episodes[position]

        // A null or empty title hides the view rather than showing blank text.
        if (!episodeSeasonModel.title.isNullOrEmpty()) {
            episodeViewHolder.titleView.visibility= View.VISIBLE
            episodeViewHolder.titleView.text = episodeSeasonModel.title.toString()
        } else {
            episodeViewHolder.titleView.visibility = View.GONE
        }

        // A duration of exactly "00:00:00" counts as missing and hides the view, just like a null
        // or empty one.
        if (!episodeSeasonModel.duration.isNullOrEmpty() && episodeSeasonModel.duration != "00:00:00") {
            episodeViewHolder.durationView.visibility= View.VISIBLE
            // TV devices show the bare value. Other devices prefix it with the duration string
            // resource and a space, so "01:02:03" becomes that label, a space, then "01:02:03".
            if (AccountUtils.isTvDevice(context)) {
                episodeViewHolder.durationView.text = episodeSeasonModel.duration.toString()
            } else {
                val duration = context.getString(R.string.duration) + " " + episodeSeasonModel.duration.toString()
                episodeViewHolder.durationView.text = duration
            }
        } else {
            episodeViewHolder.durationView.visibility = View.GONE
        }

        // Without a main image, pick a random one from the comma-separated list
        val bestImage = when {
            !episodeSeasonModel.movieImage.isNullOrEmpty() -> (episodeSeasonModel.movieImage ?: "")
            !episodeSeasonModel.images.isNullOrEmpty() -> {
                // Entries are split on commas without trimming, so "a.jpg, b.jpg" yields "a.jpg"
                // and " b.jpg". A new random pick happens on every bind, so a rebound row may show
                // a different image.
                val images = (episodeSeasonModel.images.toString())
                    .split(",")
                    .toTypedArray()
                val imageList = ArrayList(listOf(*images))
                if (imageList.isNotEmpty()) {
                    imageList[Random().nextInt(imageList.size)]
                } else {
                    ""
                }
            }

            else -> ""
        }

        // bestImage is an empty string when the episode has neither movieImage nor images.
        ImageLoader.load(context, bestImage, episodeViewHolder.imageView)
        episodeViewHolder.itemView.setOnClickListener(ActionClickListener(this, episodeSeasonModel, 2))
        // The long press gets the holder rather than the adapter, with code 1.
        episodeViewHolder.itemView.setOnLongClickListener(ModelLongClickListener(episodeViewHolder, episodeSeasonModel, 1))

    }
}

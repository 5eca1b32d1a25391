/*
 * Base row holder for stream lists. bind fills the title, letter placeholder, poster and favourite
 * marker from a model and installs click listeners. openItem routes a click to catch-up, playback
 * or a detail screen, and showOptions opens the options menu and turns its results into adapter
 * callbacks. Both actions read the model stored by bind and return early while it is null.
 * Subclasses call bind first and then fill their own views.
 */
package adapter.viewholders

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ItemClickListener
import app.adapters.ItemLongClickListener
import app.adapters.StreamAdapter
import app.ui.AccountUtils
import app.ui.ImageLoader
import app.ui.StreamActions
import app.ui.StreamPlaybackHelper
import com.velbevel.devplayer.activities.CatchUpActivity
import com.velbevel.devplayer.activities.ShowMovieDetailActivity
import com.velbevel.devplayer.activities.ShowSeriesDetailActivity
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import prefs.AppPrefs
import app.data.FavouriteStore
import app.callbacks.ChannelActionCallback
import interfaces.FavouriteChangeListener
import androidx.core.content.ContextCompat

open class StreamViewHolder(
    itemView: View,
    val context: Context,
    val callback: StreamAdapter.ItemCallback,
    val categoryId: String?,
    val streamType: String,
    val changeListener: FavouriteChangeListener
) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val logoView: TextView = itemView.findViewById(R.id.tvLogo)
    val imageView: ImageView = itemView.findViewById(R.id.iv_image)
    val favouriteIcon: ImageView = itemView.findViewById(R.id.iv_heart)

    var model: StreamDataModel? = null

    companion object {
        const val DEFAULT_POSITION = 0
    }

    fun showOptions(v: View) {
        val currentModel = this.model ?: return
        // category "-3" holds favourites, "-4" the recently watched items
        val key = when {
            categoryId == "-3" -> "favourite"
            categoryId == "-4" -> {
                if (streamType == "series") "recent_watch_series" else "recent_watch_movie"
            }
            else -> streamType
        }
        
        StreamActions.showStreamOptionsMenu(context, v, currentModel, key, object : ChannelActionCallback {
            override fun onAddToPlaylist() {
                callback.onStreamClick(currentModel)
            }
            // Updates the heart at once and moves the adapter to position 0; only inside the
            // favourites category is the listener told, with this row's model.
            override fun onFavouriteChanged(isFav: Boolean) {
                if (isFav) {
                    favouriteIcon.visibility = View.VISIBLE
                } else {
                    favouriteIcon.visibility = View.GONE
                }
                callback.onIndexChanged(DEFAULT_POSITION)
                if (categoryId == "-3") {
                    changeListener.onChanged(this@StreamViewHolder.model)
                }
            }
            override fun onListChanged() {
                callback.onIndexChanged(1)
            }
            override fun onItemDeleted() {
                // Deletion reports the stream type to the adapter; only in the recent-watch
                // category does the listener also get the model.
                callback.onTypeChanged(streamType)
                if (categoryId == "-4") {
                    changeListener.onChanged(this@StreamViewHolder.model)
                }
            }
        })
    }

    fun bind(m: StreamDataModel?) {
        model = m
        // model is assigned before this check, so a null argument leaves model null and then
        // throws.
        val item = m!!
        
        titleView.text = item.name
        // The first character of the name is the text placeholder, shown only when no poster is
        // found below.
        if (!item.name.isNullOrEmpty()) {
            logoView.text = item.name?.get(0)?.toString()
        }
        
        setIsRecyclable(true)

        // The first non-empty image wins, in the order cover, backdrop, stream icon, image; a
        // model with only streamIcon set uses that icon.
        var poster = when {
            !item.cover.isNullOrEmpty() -> item.cover
            !item.backdrop.isNullOrEmpty() -> item.backdrop
            !item.streamIcon.isNullOrEmpty() -> item.streamIcon
            !item.image.isNullOrEmpty() -> item.image
            else -> ""
        }

        if (!poster.isNullOrEmpty()) {
            // no_poster is handed to the loader as the fallback drawable, and the letter
            // placeholder is hidden once a poster URL exists.
            val fallback = ContextCompat.getDrawable(context, R.drawable.no_poster)
            ImageLoader.load(context, poster, imageView, fallback)
            logoView.visibility = View.GONE
        } else {
            logoView.visibility = View.VISIBLE
        }

        // Rows in the favourite list always show the heart; elsewhere FavouriteStore decides per
        // item.
        if (streamType == "favourite") {
            favouriteIcon.visibility = View.VISIBLE
        } else {
            if (FavouriteStore.getInstance().isInList(item, "favourite")) {
                favouriteIcon.visibility = View.VISIBLE
            } else {
                favouriteIcon.visibility = View.GONE
            }
        }

        // Listeners are replaced on each bind, so they always hold the current item.
        itemView.setOnClickListener(ItemClickListener(item, this, 5))
        itemView.setOnLongClickListener(ItemLongClickListener(item, this, 2))
        
    }

    fun openItem(v: View) {
        val currentModel = this.model ?: return
        
        // Archive lists open catch-up with only the stream id, whatever the model's own type is.
        if (streamType == "tv_archive") {
            context.startActivity(Intent(context, CatchUpActivity::class.java).apply {
                putExtra("stream_id", currentModel.streamId)
            })
            return
        }

        // Otherwise the model's own type decides; types other than these four do nothing.
        when (currentModel.streamType) {
            "live", "radio" -> {
                StreamPlaybackHelper.playWithCast(context, v, currentModel, categoryId, streamType)
            }
            "movie" -> {
                // With an m3u login, movies play directly only when the account is active and the
                // isActive flag (default true) holds. Other logins open the movie detail screen
                // with the list type and model.
                val type = AppPrefs.prefs?.getString("login_type", "xtream code api") ?: "xtream code api"
                if (type == "xtream code m3u") {
                    if (AccountUtils.isActive() && (AppPrefs.prefs?.getBoolean("isActive", true) ?: true)) {
                        StreamPlaybackHelper.playWithCast(context, v, currentModel, categoryId, streamType)
                    }
                } else {
                    context.startActivity(Intent(context, ShowMovieDetailActivity::class.java).apply {
                        putExtra("type", streamType)
                        putExtra("model", currentModel)
                    })
                }
            }
            "series" -> {
                // Same rule as movies, but with the series detail screen.
                val type = AppPrefs.prefs?.getString("login_type", "xtream code api") ?: "xtream code api"
                if (type == "xtream code m3u") {
                    if (AccountUtils.isActive() && (AppPrefs.prefs?.getBoolean("isActive", true) ?: true)) {
                        StreamPlaybackHelper.playWithCast(context, v, currentModel, categoryId, streamType)
                    }
                } else {
                    context.startActivity(Intent(context, ShowSeriesDetailActivity::class.java).apply {
                        putExtra("type", streamType)
                        putExtra("model", currentModel)
                    })
                }
            }
        }
    }
}

/*
 * Binds episodes to rows that show title, duration, release date, plot and a cover image, and
 * hides each text whose value is empty. When the cover URL is missing or fails validation, the
 * image falls back to a random entry of channelDefaultImageList. A tap on any of three areas goes
 * to showPlayOptions. On a non-TV device with a connected cast session it opens a cast popup menu;
 * otherwise it starts playback through StreamPlaybackHelper. A long press goes to playEpisode,
 * which opens the StreamActions play menu anchored at the clickable layout. Both paths act only
 * while AccountUtils.isActive() is true and the "isActive" preference is not stored as false.
 */
package app.adapters

import android.content.Context
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import prefs.AppPrefs
import app.ui.AccountUtils
import app.ui.ImageLoader
import app.ui.PlayMenuListener
import app.ui.StreamActions
import app.ui.StreamPlaybackHelper
import com.google.android.gms.cast.framework.CastContext
import android.util.Log
import java.util.Random
import java.net.MalformedURLException

class SeriesEpisodeAdapter(
    var episodeList: ArrayList<EpisodeSeasonModel>,
    val context: Context,
    var channelDefaultImageList: ArrayList<String>?,
    var streamDataModel: StreamDataModel?
) : RecyclerView.Adapter<SeriesEpisodeAdapter.EpisodeViewHolder>() {

    override fun getItemCount(): Int {
        return episodeList.size
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodeList[position]

        val title = episode.title

        if (!title.isNullOrEmpty()) {
            holder.title.visibility = View.VISIBLE
            holder.title.text = title
        } else {
            holder.title.visibility = View.GONE
        }

        var duration = episode.duration

        // On TV the raw duration is shown. Elsewhere it gets the localized duration label, so "45
        // min" becomes that label, a space, then "45 min".
        if (!duration.isNullOrEmpty()) {
            holder.duration.visibility = View.VISIBLE
            if (AccountUtils.isTvDevice(context)) {
                holder.duration.text = duration
            } else {
                duration = context.getString(R.string.duration) + " " + duration
                holder.duration.text = duration

            }

        } else {
            holder.duration.visibility = View.GONE
        }

        var releasedDate = episode.releaseDate

        if (!releasedDate.isNullOrEmpty()) {
            holder.releaseDate.visibility = View.VISIBLE

            // Unlike duration, the release date gets its label prefix on every device type.
            releasedDate = context.getString(R.string.release_date) + " " + releasedDate
            holder.releaseDate.text = releasedDate

        } else {
            holder.releaseDate.visibility = View.GONE
        }


        // Fall back to a random default image when the cover URL is missing or invalid
        var imageUrl = episode.movieImage
        if (imageUrl.isNullOrEmpty()) {
            // When the default image list is null or empty, the fallback is an empty string.
            imageUrl = getRandomChannelDefaultImage()
        } else {
            // The URL must pass both checks. Any exception counts as invalid, so binding goes on
            // with the fallback image instead of failing.
            val isValidUrl = try {
                URLUtil.isValidUrl(imageUrl) && Patterns.WEB_URL.matcher(imageUrl).matches()
            } catch (e: MalformedURLException) {
                false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (!isValidUrl) {
                imageUrl = getRandomChannelDefaultImage()
            }
        }
        ImageLoader.load(context, imageUrl, holder.image)

        // Listeners are set again on every bind, so a recycled row acts on its current episode
        // rather than the one it showed before.
        holder.outerLayout.setOnClickListener {
            showPlayOptions(it, episode)
        }

        holder.clickableLayout.setOnClickListener {
            showPlayOptions(it, episode)
        }

        holder.playButton.setOnClickListener {
            showPlayOptions(it, episode)
        }


        // Returning true consumes the long press, so the click listener on the same view does not
        // also run.
        holder.playButton.setOnLongClickListener {
            playEpisode(holder, episode)
            true
        }

        holder.clickableLayout.setOnLongClickListener {
            playEpisode(holder, episode)
            true
        }

        holder.outerLayout.setOnLongClickListener {
            playEpisode(holder, episode)
            true
        }

        val plot = episode.plot

        // A plot of "N/A", in any letter case, hides the plot text and its surrounding layout,
        // just as an empty plot does.
        if (!plot.isNullOrEmpty() && !plot.equals("N/A", ignoreCase = true)) {
            holder.plot.visibility = View.VISIBLE
            holder.plotLayout.visibility = View.VISIBLE
            holder.plot.text = plot.toString()
        } else {
            holder.plot.visibility = View.GONE
            holder.plotLayout.visibility = View.GONE
        }

    }

    fun playEpisode(holder: EpisodeViewHolder, episode: EpisodeSeasonModel) {
        // Stays an empty string when the list is null or empty; otherwise it is a random entry.
        var defaultImage: String? = ""
        if (!channelDefaultImageList.isNullOrEmpty()) {
            defaultImage = getRandomChannelDefaultImage()
        }

        if (AccountUtils.isActive()) {
            // Comparing with != false lets playback go ahead when preferences is null or the key
            // is absent, since the default is true. Only a stored false blocks it.
            if (AppPrefs.preferences?.getBoolean("isActive", true) != false) {
                StreamActions.showPlayMenu(
                    context,
                    holder.clickableLayout,
                    episode,
                    defaultImage,
                    "series",
                    null
                )
            }
        }
    }

    fun showPlayOptions(view: View, episode: EpisodeSeasonModel) {
        if (AccountUtils.isActive()) {
            if (AppPrefs.preferences?.getBoolean("isActive", true) != false) {
                if (!AccountUtils.isTvDevice(context)) {
                    try {
                        // Any exception from the cast lookup or the menu setup is caught below,
                        // and the episode is then played directly, so playback still starts
                        // without cast.
                        val castContext = CastContext.getSharedInstance(context)
                        val sessionManager = castContext.sessionManager
                        val castSession = sessionManager.currentCastSession
                        if (castSession != null && castSession.isConnected) {
                            val defaultImage =
                                channelDefaultImageList?.let { getRandomChannelDefaultImage() }
                            val popupMenu = PopupMenu(context, view)
                            popupMenu.inflate(R.menu.menu_play_cast)
                            popupMenu.setOnMenuItemClickListener(
                                PlayMenuListener(
                                    context,
                                    episode,
                                    episodeList,
                                    castSession,
                                    defaultImage
                                )
                            )
                            popupMenu.show()
                        } else {
                            // No connected cast session: play on this device with the full episode
                            // list and the stream data.
                            StreamPlaybackHelper.playSeriesEpisode(
                                context,
                                episode, episodeList,
                                streamDataModel
                            )

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e("df", "" + e)
                        StreamPlaybackHelper.playSeriesEpisode(
                            context,
                            episode, episodeList,
                            streamDataModel
                        )

                    }
                } else {
                    // TV devices skip the cast check and always play directly.
                    StreamPlaybackHelper.playSeriesEpisode(
                        context,
                        episode, episodeList,
                        streamDataModel
                    )
                }
            }
        }
    }

    /**
     * Views are looked up once when the holder is created and reused on every bind of this row.
     */
    inner class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title = itemView.findViewById<TextView>(R.id.tv_title)
        var duration = itemView.findViewById<TextView>(R.id.tv_episode_duration)
        var plot = itemView.findViewById<TextView>(R.id.tv_plot)
        var releaseDate = itemView.findViewById<TextView>(R.id.tv_episode_release_date)
        var image = itemView.findViewById<ImageView>(R.id.img)
        var outerLayout = itemView.findViewById<RelativeLayout>(R.id.rl_outer)
        var plotLayout = itemView.findViewById<LinearLayout>(R.id.ll_plot)
        var clickableLayout = itemView.findViewById<LinearLayout>(R.id.ll_one_outer)
        var playButton = itemView.findViewById<RelativeLayout>(R.id.rl_play)
    }


    /**
     * Index is uniform over the list; with 4 entries nextInt(4) gives 0 to 3. A new Random is made
     * on each call.
     */
    private fun getRandomChannelDefaultImage(): String {

        return if (channelDefaultImageList.isNullOrEmpty())
            ""
        else {
            channelDefaultImageList!![Random().nextInt(channelDefaultImageList!!.size)]
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_episode_view_adapter, parent, false)
        return EpisodeViewHolder(view)

    }

}

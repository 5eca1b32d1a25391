/*
 * Shows live channels in a RecyclerView: each row gets a number, logo, name, favourite heart, a
 * highlight for the selected channel, and a short EPG line fetched on every bind from either an
 * external EPG source or the server, chosen by preferences. The constructor's list is sorted by
 * preference and copied into originalChannels, and ChannelFilter searches that copy. Filter
 * results and menu deletions both go through updateList, which diffs against the shown list and
 * replaces its contents in place. Layout and EPG visibility are read from AppPrefs when holders
 * are created and bound, so a preference change only reaches rows created or bound afterwards.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ChannelActionCallback
import app.callbacks.ChannelClickListener
import prefs.AppPrefs
import prefs.PlayerPrefs
import app.data.FavouriteStore
import app.data.SortPrefs
import app.ui.ContentFetcher
import app.ui.getFileName
import app.ui.StreamActions
import app.utils.ChannelDiffCallback
import com.bumptech.glide.Glide
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.getServerUrl

/**
 * Adapter that binds [StreamDataModel] objects to a RecyclerView, loads EPG data for each
 * channel and offers stream actions on long click.
 */
class ChannelListAdapter(
    val context: Context,
    var list: ArrayList<StreamDataModel>,
    private val selectedChannel: StreamDataModel?,
    val category: CategoryModel?,
    var highlightSelected: Boolean,
    var clickListener: ChannelClickListener
) : RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder>(), Filterable {

    /**
     * When true, the first bind of the highlighted row requests focus and clears this flag, so
     * rebinds during scrolling do not pull focus back; setting it to true again allows one more
     * request.
     */
    var focusPending = true
    /**
     * Queried on every bind to decide whether the row's heart icon is shown.
     */
    private val favouriteStore = FavouriteStore(context)
    /**
     * Unfiltered copy that every filter pass searches; updateList changes only list, never this
     * copy.
     */
    var originalChannels = ArrayList<StreamDataModel>()
    /**
     * Set to true when a filter pass starts and back to false when its results are published.
     */
    var isFiltering = false
    /**
     * Rows are matched against this number by num, not by object identity, and it falls back to
     * NO_SELECTION when no channel was passed in.
     */
    var selectedNumber: Int = selectedChannel?.num ?: NO_SELECTION

    /**
     * Sorts the caller's ArrayList in place: sort order "4" gives ascending num and "5"
     * descending, while any other value keeps the given order. For example, nums 7, 2, 9 become 2,
     * 7, 9 or 9, 7, 2.
     */
    init {
        // Apply preference-based ordering for live channels
        when (SortPrefs.getSortOrder("live")) {
            "4" -> list.sortBy { it.num }
            "5" -> list.sortByDescending { it.num }
        }
        // The copy is taken after sorting, so filter results keep the same order.
        originalChannels.addAll(list)
    }

    companion object {
        private const val NO_SELECTION = 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ChannelViewHolder {
        // Inflate layout depending on EPG visibility preference
        val layoutRes = if (AppPrefs.prefs?.getBoolean("hideEpg", false) == true) {
            R.layout.channel_list_adapter_without_epg
        } else {
            R.layout.channel_list_adapter
        }
        val view = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = list[position]

        // Basic channel info
        holder.numberText.text = channel.num.toString()

        // Logo
        if (!channel.streamIcon.isNullOrEmpty()) {
            // Glide shows the app logo while the image loads and also when loading fails.
            Glide.with(context)
                .load(channel.streamIcon)
                .placeholder(R.drawable.ic_app_logo)
                .error(R.drawable.ic_app_logo)
                .into(holder.logoImage)
        } else {
            // Setting the logo explicitly keeps a recycled row from showing the previous channel's
            // image.
            holder.logoImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_app_logo))
        }

        // Name
        holder.nameText.text = channel.name ?: ""
        holder.nameText.isSelected = true

        // Highlight the currently playing channel
        if (highlightSelected && channel.num == selectedNumber) {
            holder.playIcon.isVisible = true
            holder.mainLayout.background = ContextCompat.getDrawable(context, R.drawable.channel_list_bg)
            // Only the first highlighted bind takes focus; later binds of the same row leave focus
            // where the user put it.
            if (focusPending) {
                holder.outerLayout.requestFocus()
                focusPending = false
            }
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            holder.mainLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_blank_focus)
            holder.playIcon.isVisible = false
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        }

        // Long click shows options
        holder.itemView.setOnLongClickListener {
            // Returning true consumes the long press, so the click listener set below does not
            // also fire.
            holder.showOptions(it, channel)
            true
        }

        // Favourite icon
        holder.favIcon.isVisible = favouriteStore.isInList(channel, "favourite")

        // Click to play
        holder.itemView.setOnClickListener(ActionCodeClickListener(this, channel, 1))

        // EPG handling
        // The row remembers its channel, so an answer for the channel it showed before is
        // dropped, and it shows no programme until this channel's answer comes.
        holder.itemView.tag = channel
        // Clearing the text and progress first keeps a recycled row from showing the previous
        // channel's programme while the new request is pending.
        holder.programText.text = ""
        holder.progressBar.progress = 0
        if (AppPrefs.prefs?.getBoolean("hideEpg", false) == true) {
            holder.setEpgHidden(true)
        } else {
            holder.setEpgHidden(false)

            // External EPG is used when the preference has never been set.
            if (AppPrefs.prefs?.getBoolean("external_epg", true) ?: true) {
                // Each bind launches on a new Main-dispatcher scope that is not tied to the row's
                // lifetime.
                CoroutineScope(Dispatchers.Main).launch {
                    // A channel without an EPG id gets no external EPG request.
                    channel.tvgId?.trim()?.let { name ->
                        ContentFetcher.fetchExternalEpg(
                            name,
                            ShortEpgCallback(holder, this@ChannelListAdapter)
                        )
                    }
                }
            } else {
                // Server URL depends on the login type
                val loginType = AppPrefs.prefs?.getString("login_type", "xtream code api") ?: "xtream code api"
                // For the m3u login type, the stored url is turned into a server URL by
                // getServerUrl, and a null result becomes empty; other login types use the stored
                // url as it is.
                val url = if (loginType == "xtream code m3u") {
                    getServerUrl(PlayerPrefs.prefs?.getString("url", "") ?: "") ?: ""
                } else {
                    PlayerPrefs.prefs?.getString("url", "") ?: ""
                }

                // The login type is read again with the same default; for m3u, the EPG path is
                // getFileName of the streamId, otherwise it is the streamId itself.
                val path = if (AppPrefs.prefs?.getString("login_type", "xtream code api") == "xtream code m3u") {
                    getFileName(channel.streamId)
                } else {
                    channel.streamId
                }

                // No request is sent unless both parts are present; for example, an empty stored
                // url or a null streamId leaves the row with empty EPG text.
                if (url.isNotEmpty() && !path.isNullOrEmpty()) {
                    ContentFetcher.fetchShortEpg(url, path, true, ShortEpgCallback(holder, this))
                }
            }
        }
    }

    /** Replaces the current list and notifies the adapter using DiffUtil. */
    fun updateList(updated: ArrayList<StreamDataModel>) {
        // The diff is computed between the new list and the list still on screen and is dispatched
        // before list's contents are replaced. Because list is cleared in place, updated must not
        // be the same object as list, and the ArrayList given to the constructor is the one that
        // changes.
        val diff = DiffUtil.calculateDiff(ChannelDiffCallback(updated, list))
        diff.dispatchUpdatesTo(this)
        list.clear()
        list.addAll(updated)
    }

    override fun getItemCount(): Int = list.size

    /**
     * Each call returns a new ChannelFilter bound to this adapter.
     */
    override fun getFilter(): Filter = ChannelFilter(this)

    class ChannelFilter(private val adapter: ChannelListAdapter) : Filter() {
        // Android's Filter runs this on a worker thread and then delivers the result to
        // publishResults on the main thread.
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val query = charSequence.toString()
            adapter.isFiltering = true

            // List to hold the filtered results
            val filtered = if (query.isEmpty()) {
                // No filter applied, use the original list
                adapter.originalChannels
            } else {
                // Filter the original list based on the query
                ArrayList<StreamDataModel>().apply {
                    // A channel matches if its name contains the query, ignoring case in the
                    // default locale, or contains it as typed, or if its number contains it. For
                    // example, query "12" matches num 112 and the name "Sports 12".
                    adapter.originalChannels.forEach { channel ->
                       if (channel.name.orEmpty().lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) ||
                            channel.name.orEmpty().contains(charSequence) ||
                            channel.num.toString().contains(charSequence)
                        ) {
                            add(channel)
                        }
                    }
                }
            }

            // Return the filtered list as the result
            return FilterResults().apply {
                values = filtered
            }
        }

        override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
            try {
                // Stop the filtering state
                adapter.isFiltering = false

                // Update the adapter with the filtered list
                val filteredList = filterResults.values as ArrayList<StreamDataModel>
                // An empty result is replaced by a new empty list before updateList. A failed cast
                // of the values is caught below and only logged, which leaves the shown list
                // unchanged.
                adapter.updateList(filteredList.ifEmpty { ArrayList() })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /** ViewHolder for channel items. */
    inner class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numberText: TextView = itemView.findViewById(R.id.tvChannelNumber)
        val programText: TextView = itemView.findViewById(R.id.textViewCurrentProgramName)
        val nameText: TextView = itemView.findViewById(R.id.tvChannelName)
        val playIcon: ImageView = itemView.findViewById(R.id.ivPlay)
        val favIcon: ImageView = itemView.findViewById(R.id.iv_heart)
        val logoImage: ImageView = itemView.findViewById(R.id.ivChannelLogo)
        val outerLayout: ConstraintLayout = itemView.findViewById(R.id.ll_outer)
        val mainLayout: ConstraintLayout = itemView.findViewById(R.id.main)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressTimeLine)

        /** Shows the stream actions for [model], anchored at [anchor]. */
        fun showOptions(anchor: View, model: StreamDataModel) {
            // The menu type comes from the category: id "-3" gives favourite, "-4" gives
            // recent_watch_movie, and any other id or no category gives live.
            val type = when (category?.categoryId) {
                "-3" -> "favourite"
                "-4" -> "recent_watch_movie"
                else -> "live"
            }

            StreamActions.showStreamOptionsMenu(
                context, anchor, model, type,
                object : ChannelActionCallback {
                    override fun onAddToPlaylist() {
                        // The add-to-playlist action is forwarded to the adapter's clickListener
                        // as a channel click.
                        clickListener.onChannelClick(model)
                    }

                    override fun onFavouriteChanged(isFav: Boolean) {
                        // Only this row's heart changes here; favouriteStore decides the icon
                        // again on the next bind.
                        favIcon.isVisible = isFav
                    }

                    override fun onListChanged() {}

                    override fun onItemDeleted() {
                        // Removes the channel, matched by equals, from a copy of the shown list.
                        // The copy keeps updateList's clear from emptying its own input.
                        val updated = ArrayList(list)
                        updated.remove(model)
                        updateList(updated)
                    }
                })
        }

        /** Hides the EPG views when [hidden] is true; otherwise shows them, the progress bar per preference. */
        fun setEpgHidden(hidden: Boolean) {
            if (hidden) {
                progressBar.isVisible = false
                programText.isVisible = false
            } else {
                // The progress bar's visibility is the hideEpgProgressbar value itself, true when
                // unset, while the programme text is always shown.
                progressBar.isVisible = AppPrefs.prefs?.getBoolean("hideEpgProgressbar", true) ?: true
                programText.isVisible = true
            }
        }
    }
}

/*
 * Shows one category's streams, choosing a holder through view type 1 (LiveViewHolder) or 0
 * (TitleViewHolder) and binding each row with that holder's own method. `streams` is the visible
 * list and `originalStreams` is the filter source. updateList replaces both, while StreamFilter
 * replaces only `streams`, so filtering never removes rows from the source. onChanged removes a
 * row from `streams` only and notifies just that position. isFiltering is true from the start of a
 * filter pass until its result is published.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import adapter.viewholders.LiveViewHolder
import adapter.viewholders.StreamViewHolder
import adapter.viewholders.TitleViewHolder
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import interfaces.FavouriteChangeListener
import prefs.AppPrefs

/**
 * Stream grid/list of one category: live streams in list mode (liveItemType 3) get the row with
 * EPG (LiveViewHolder), everything else the poster card (TitleViewHolder).
 */
class StreamAdapter(
    var streams: ArrayList<StreamDataModel>,
    val context: Context,
    val type: String,
    val categoryId: String?,
    val showUnlockHintDialog: Boolean,
    val callback: ItemCallback
) : RecyclerView.Adapter<StreamViewHolder>(), FavouriteChangeListener, Filterable {

    interface ItemCallback {
        fun onIndexChanged(index: Int)
        fun onTypeChanged(type: String?)
        fun onStreamClick(model: StreamDataModel)
    }

    /** The unfiltered list that every filter pass reads from. */
    var originalStreams: List<StreamDataModel>? = ArrayList(streams)
    var isFiltering = false

    /**
     * Read again on every call. An unset preference or missing prefs counts as 1, and only type
     * "live" with value 3 gives list rows, so a movie list with 3 still gets poster cards.
     */
    private val liveList get() = type == "live" && (AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1) == 3

    /**
     * All positions share one view type, since it depends only on `type` and the preference, not
     * on the row.
     */
    override fun getItemViewType(position: Int): Int = if (liveList) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 1) {
            LiveViewHolder(inflater.inflate(R.layout.live_stream_adapter_layout, parent, false), callback, context, categoryId, type, this)
        } else {
            TitleViewHolder(inflater.inflate(R.layout.stream_adapter_layout, parent, false), callback, context, categoryId, type, this)
        }
    }

    override fun onBindViewHolder(holder: StreamViewHolder, position: Int) {
        val model = streams[position]
        // LiveViewHolder is tested first. Any other StreamViewHolder subclass falls back to the
        // generic bind.
        when (holder) {
            is LiveViewHolder -> holder.bindLive(model)
            is TitleViewHolder -> holder.bindTitleVisibility(model)
            else -> holder.bind(model)
        }
    }

    override fun getItemCount(): Int = streams.size

    override fun getFilter(): Filter = StreamFilter(this)

    /** A row left the favourites or recently watched category: it leaves the list. */
    override fun onChanged(model: StreamDataModel?) {
        // indexOf uses the model's equals. A null or absent model gives -1 and nothing changes.
        val index = streams.indexOf(model)
        if (index >= 0) {
            streams.removeAt(index)
            // An item-level removal animates the one row and leaves the other rows bound as they
            // were.
            notifyItemRemoved(index)
        }
    }

    /** Shows [list] as the new content and filter source. */
    fun updateList(list: ArrayList<StreamDataModel>) {
        streams = list
        // A separate copy, so removals that onChanged makes in `streams` do not shrink the filter
        // source.
        originalStreams = ArrayList(list)
        notifyDataSetChanged()
    }

    /** Keeps the streams whose name contains the query, ignoring case. */
    class StreamFilter(private val adapter: StreamAdapter) : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Set on the filter's worker thread and cleared in publishResults on the UI thread.
            adapter.isFiltering = true
            // With no source list, the result is empty.
            val all = adapter.originalStreams ?: emptyList()
            val query = constraint?.toString() ?: ""
            return FilterResults().apply {
                // The empty query keeps every stream, even those with a null name. Otherwise null
                // names are dropped, and "news" keeps "BBC News".
                values = ArrayList(if (query.isEmpty()) all else all.filter { it.name?.contains(query, true) == true })
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            adapter.isFiltering = false
            // The cast holds because performFiltering always returns an ArrayList.
            adapter.streams = results.values as ArrayList<StreamDataModel>
            adapter.notifyDataSetChanged()
        }
    }
}

/*
 * Binds each FileModel to a row showing its file name, and the row's tap reports that model and
 * its current adapter position to the callback.
 */
package app.fileadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.firepremium.R
import com.velbevel.ndplayer.models.FileModel

/** One row per recording file with its name; a tap reports the file and its position. */
class RecordingAdapter(
    val context: Context,
    var items: ArrayList<FileModel>,
    val callback: RecordingItemCallback
) : RecyclerView.Adapter<RecordingAdapter.RecordingViewHolder>() {

    interface RecordingItemCallback {
        fun onItemClick(model: FileModel, position: Int)
    }

    class RecordingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws when the inflated layout has no tv_title.
         */
        val title: TextView = itemView.findViewById(R.id.tv_title)!!
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingViewHolder =
        RecordingViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_seasoncat, parent, false))

    override fun onBindViewHolder(holder: RecordingViewHolder, position: Int) {
        val model = items[position]
        // A null file name shows as empty.
        holder.title.text = model.fileName ?: ""
        // The model is the one bound here, but the position is read at tap time and can be
        // NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener { callback.onItemClick(model, holder.bindingAdapterPosition) }
    }

    fun updateList(list: ArrayList<FileModel>) {
        // Keeps the passed list itself, not a copy, and redraws every row.
        items = list
        notifyDataSetChanged()
    }
}

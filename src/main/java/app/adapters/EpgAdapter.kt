/*
 * Lists EPG listings as cards showing a formatted title, an optional description and a start-end
 * time range. Each bind wires the card and its inner layout to click and long-click handlers.
 * These handlers receive either this adapter or the holder, together with a numeric code, so what
 * a tap does is decided in those handler classes.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ViewClickDispatcher
import app.ui.TimeUtils
import app.ui.AccountUtils
import com.velbevel.devplayer.models.EpgListing
import com.velbevel.firepremium.R

class EpgAdapter(
    val context: Context, val streamId: String, val arrayList: ArrayList<EpgListing>,
    val listener: EpgItemListener,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface EpgItemListener {
        fun onItemClick(epgListing: EpgListing)
    }

    override fun getItemCount(): Int = arrayList.size

    class CatchUpViewHolder (itemView : View) : RecyclerView.ViewHolder(itemView){
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val timeView = itemView.findViewById<TextView>(R.id.tvTime)
        val descriptionView: TextView = itemView.findViewById(R.id.tvDescription)

        init {
            itemView.findViewById<ImageView>(R.id.ivNext)
        }

        @JvmField
        val cardOuter: CardView = itemView.findViewById(R.id.card_outer)
        fun getCardOuter(): CardView = cardOuter
        val llOuter: LinearLayout = itemView.findViewById(R.id.ll_outer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.catch_up_adapter_layout, parent, false)
        return CatchUpViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CatchUpViewHolder
        val epgListing = arrayList.get(position)

        val title = epgListing.title
        viewHolder.titleView.text = if (!title.isNullOrEmpty()) AccountUtils.formatEpgText(title) else ""

        val description = epgListing.description
        // Hidden descriptions are also cleared, so a recycled holder never shows the previous
        // listing's text.
        if (!description.isNullOrEmpty()) {
            viewHolder.descriptionView.visibility = View.VISIBLE
            viewHolder.descriptionView.text = AccountUtils.formatEpgText(description ?: "")
        } else {
            viewHolder.descriptionView.visibility = View.GONE
            viewHolder.descriptionView.text = ""
        }

        val startTime = epgListing.start
        val stopTime = epgListing.end
        // Both times must be present. If either is null or empty, the whole time view is hidden
        // rather than showing half a range; its old text stays but is not visible.
        if (!startTime.isNullOrEmpty() && !stopTime.isNullOrEmpty()) {
            val start = TimeUtils.parseTime(startTime)
            val end = TimeUtils.parseTime(stopTime)
            viewHolder.timeView?.visibility = View.VISIBLE
            viewHolder.timeView?.text = ("${TimeUtils.formatTime(start)}-${TimeUtils.formatTime(end)}")
        } else {
            viewHolder.timeView.visibility = View.GONE
        }

        viewHolder.cardOuter.setOnClickListener(ItemClickListener(this, epgListing, 0))
        viewHolder.cardOuter.setOnLongClickListener(ItemLongClickListener(this, epgListing, 0))
        // The inner layout's tap goes to ViewClickDispatcher with the holder and code 19. Its long
        // press goes to ItemLongClickListener with the holder, no listing and code 3, unlike the
        // card, which passes the listing itself.
        viewHolder.llOuter.setOnClickListener(ViewClickDispatcher(viewHolder, 19))
        viewHolder.llOuter.setOnLongClickListener(ItemLongClickListener(viewHolder, null, 3))
    }

}

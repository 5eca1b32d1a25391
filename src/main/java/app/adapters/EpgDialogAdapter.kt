/*
 * Binds a fixed list of EPG listings into dialog rows that show a time range, a title and a
 * description. A row's time comes either from the external start and stop timestamps or from
 * parsed start and end strings. Long descriptions get a clickable "view more" span handled by
 * ExpandableTextSpan, which receives this adapter and the row's holder so it can rewrite that
 * row's text. The isLive flag only shrinks text sizes and padding.
 */
package app.adapters

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.ui.AccountUtils
import app.ui.TimeUtils
import com.velbevel.devplayer.models.EpgListing
import com.velbevel.firepremium.R

class EpgDialogAdapter(
    val context: Context,
    val items: List<EpgListing>,
    val isLive: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as EpgViewHolder
        val item = items[position]

        val num: String?
        val time: String
        val title: String = item.title ?: ""
        val start = item.start
        val end = item.end
        // External listings use their timestamps. Otherwise both the start and end strings must be
        // non-empty, or the time text is left blank.
        if (item.isExternalEpg) {
            time = TimeUtils.formatExternalTime(item.externalStartTimeStamp) + "-" + TimeUtils.formatExternalTime(
                item.externalStopTimeStamp
            )
        } else if (!start.isNullOrEmpty() && !end.isNullOrEmpty()) {
            val start1 = TimeUtils.parseTime(start)
            val end1 = TimeUtils.parseTime(end)
            time = TimeUtils.formatTime(start1) + "-" + TimeUtils.formatTime(end1)
        } else {
            time = ""
        }
        num = "-"
        // The title always gets a "-" prefix, and only non-external titles pass through
        // formatEpgText; for example, an external title "News" shows as "-News".
        holder.titleEpgName.text = num + if (!item.isExternalEpg) AccountUtils.formatEpgText(title)
            .toString() else title
        // Nothing sets these sizes when isLive is false, so the layout's own sizes apply; isLive
        // is fixed per adapter, so recycled holders never mix the two styles.
        if (isLive) {
            holder.titleEpgName.textSize = 12f
            holder.rowLayout.setPadding(4, 4, 4, 4)
            holder.txtTime.textSize = 12f
        }
        holder.txtTime.text = time

        val description = if (item.isExternalEpg)
            item.description ?: ""
        else
            AccountUtils.formatEpgText(item.description ?: "")

        // Long descriptions are cut to 150 characters and followed by a "view more" link
        if (description.length > 150) {
            holder.description.isFocusable = true
            // For a 200-character description, the short text is 150 characters plus "..." (153 in
            // all), so the "view more" span runs from index 153 to 162.
            var shortDescription = description.substring(0, 150)
            shortDescription += "..."
            val span1 = SpannableString(shortDescription + "view more")
            val clickableSpan = ExpandableTextSpan(description, this, holder, span1)
            span1.setSpan(clickableSpan, shortDescription.length, span1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span1.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                shortDescription.length, span1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.description.text = span1
            // LinkMovementMethod is what passes clicks on the TextView to its ClickableSpan;
            // without it "view more" would not react.
            holder.description.movementMethod = LinkMovementMethod.getInstance()
        } else {
            holder.description.text = description
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.epg_dialog_adapter_layout, parent, false)
        return EpgViewHolder(view)
    }

    class EpgViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleEpgName: TextView = v.findViewById(R.id.tv_title)!!
        val txtTime: TextView = v.findViewById(R.id.tv_time)!!
        val description: TextView = v.findViewById(R.id.tvDescription)!!
        val rowLayout: RelativeLayout = v.findViewById(R.id.rlOuter)!!
    }
}

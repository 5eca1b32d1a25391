/*
 * Lists season numbers as rows, each labelled with the localized season string followed by the
 * number. The row matching selectedSeason is highlighted and asks for focus, and a tapped row is
 * forwarded to the SeasonSelectListener. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder, which reads the number list by position.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.firepremium.R
import app.callbacks.SeasonSelectListener

class SeasonNumberAdapter(
    val seasonNumbersArrayList: ArrayList<Int>,
    var selectedSeason: Int?,
    val activity: Activity,
    var seasonSelectListener: SeasonSelectListener
) : RecyclerView.Adapter<SeasonNumberAdapter.SeasonViewHolder>() {

    override fun getItemCount(): Int {
        return seasonNumbersArrayList.size
    }

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
        val seasonId = seasonNumbersArrayList[position]

        // For example, season 3 becomes the season string, a space, then "3".
        val text = activity.getString(R.string.season) + " $seasonId"

        holder.title.text = text

        holder.itemView.setOnClickListener {
            // The second argument is always false from this adapter.
            seasonSelectListener.onSeasonSelected(seasonId, false)
        }

        // Both branches set size and colour so a recycled row never keeps an old highlight. A null
        // selectedSeason leaves every row at 16sp white.
        if (selectedSeason != null && seasonId == selectedSeason) {
            holder.title.textSize = 22f
           // Focus goes to the selected row's container, so it can be reached directly when the
           // list is shown.
           holder.container.requestFocus()
                holder.title.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        } else {
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite))
            holder.title.textSize = 16f

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.custom_seasoncat, parent, false)
        return SeasonViewHolder(view)
    }

    inner class SeasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title = itemView.findViewById<TextView>(R.id.tv_title)
        val container = itemView.findViewById<LinearLayout>(R.id.ll_outer)
    }

}

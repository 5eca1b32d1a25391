/*
 * Shows season names as rows and enlarges the one equal to selectedSeason. The row layout and the
 * title each get their own click listener, built from this adapter, the season and a different
 * code.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.TypeSelectCallback
import app.ui.TimeUtils
import com.velbevel.firepremium.R

class SeasonAdapter(
        val seasons: ArrayList<String>?, var context: Context, var selectedSeason: String?,val listener : TypeSelectCallback
    ):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    inner class SeasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_title)
        val llOuter: LinearLayout = view.findViewById(R.id.ll_outer)
    }

    /**
     * A null seasons list gives zero rows, so binding never reads from it.
     */
    override fun getItemCount(): Int = seasons?.size ?: 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.custom_seasoncat, viewGroup, false)
        return SeasonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val seasonViewHolder = holder as SeasonViewHolder
        val season = seasons?.get(position)

        // A null season is formatted as an empty string.
        seasonViewHolder.titleView.text = TimeUtils.formatHeader(season ?: "")

        seasonViewHolder.llOuter.setOnClickListener(ItemClickListener(this, season, 1))
        seasonViewHolder.titleView.setOnClickListener(DispatchClickListener(this, season, 0))

        // The match ignores case, so a selected "Season 1" also enlarges "SEASON 1". Changing
        // selectedSeason affects only rows bound afterwards.
        if (!season.isNullOrEmpty() && season.equals(selectedSeason, ignoreCase = true)) {
            seasonViewHolder.titleView.textSize = 22f
        } else {
            seasonViewHolder.titleView.textSize = 16f
        }
    }
}

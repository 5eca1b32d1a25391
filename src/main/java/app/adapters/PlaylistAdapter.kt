/*
 * Shows playlist categories by name, one row per CategoryModel. Each bind attaches two click
 * listeners to the row, one on the title text and one on the outer layout. Both listeners are
 * given this adapter, the category and action code 4, and the selection listener may be null.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R

class PlaylistAdapter(
    var context: Context,
    var categories: ArrayList<CategoryModel>,
    val listener: OnPlaylistSelectedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return this.categories.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val playlistViewHolder = viewHolder as PlaylistViewHolder
        val category = categories[position]

        playlistViewHolder.txtCategoryName.text = categories[position].categoryName
        // Both listeners are replaced on every bind, so a recycled row always points at the
        // category now bound to it.
        playlistViewHolder.txtCategoryName.setOnClickListener(ItemClickListener(this, category, 4))
        playlistViewHolder.rowLayout.setOnClickListener(DispatchClickListener(this, category, 4))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.playlist_custom_view, null)
        return PlaylistViewHolder(view)
    }

    class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtCategoryName: TextView = itemView.findViewById(R.id.tv_title)!!
        val rowLayout: LinearLayout = itemView.findViewById(R.id.ll_outer)!!
    }

    fun interface OnPlaylistSelectedListener {
        fun onPlaylistSelected(model: CategoryModel)
    }
}

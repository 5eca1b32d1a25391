/*
 * Shows each IconItem as one card row with its title and, when the item has one, its icon. Every
 * row comes from one layout and one holder type. On each bind the row and its card get fresh
 * listeners that hold this adapter and the item, and a card tap reaches callback with the item's
 * title.
 */
package app.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.TypeSelectCallback
import models.IconItem
import com.velbevel.firepremium.R

/**
 * items is read on every count and bind, so a change to it only shows after a notify call.
 */
class AboutItemAdapter(
    val context: Context,
    val items: ArrayList<IconItem>,
    var callback: TypeSelectCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds, since onCreateViewHolder only returns AboutItemViewHolder.
        val aboutItemViewHolder = viewHolder as AboutItemViewHolder
        val item = items[position]
        aboutItemViewHolder.titleText.text = item.title
        val icon: Drawable? = item.icon
        if (icon != null) {
            aboutItemViewHolder.imgIcon.setImageDrawable(icon)
        }
        // The row uses ActionClickListener code 4. The card uses ActionCodeClickListener code 2,
        // which passes iconItem.title to callback.onTypeSelected.
        aboutItemViewHolder.rowLayout.setOnClickListener(ActionClickListener(this, item, 4))
        aboutItemViewHolder.carouselCard.setOnClickListener(ActionCodeClickListener(this, item, 2))
    }

    /**
     * The view type i is not read. attachToRoot is false because RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // This layout is also used by CategoryAdapter, and both holders look up R.id.text in
        // it, so changes to it affect both lists.
        val view = LayoutInflater.from(context).inflate(R.layout.profile_fragment_adapter, viewGroup, false)
        return AboutItemViewHolder(view)
    }

    class AboutItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation throw if the layout lacks one of these ids.
         */
        val carouselCard: CardView = itemView.findViewById(R.id.cardOuter)!!
        val rowLayout: RelativeLayout = itemView.findViewById(R.id.rlOuter)!!
        val titleText: TextView = itemView.findViewById(R.id.text)!!
        val imgIcon: ImageView = itemView.findViewById(R.id.icon)!!
    }
}

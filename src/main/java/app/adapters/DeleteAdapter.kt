/*
 * Shows each IconItem as a row with its title and a delete button. Binding gives the button an
 * ActionClickListener built from this adapter, the row's item and code 0, plus a focus listener
 * that changes the button's drawable.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.interfaces.DeleteListener
import models.IconItem
import app.ui.ButtonDrawableFocusListener
import com.velbevel.firepremium.R

class DeleteAdapter (
    val context: Context,
    val items: ArrayList<IconItem>,
    var listener : DeleteListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class DeleteViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.textDelete)
        /**
         * Nullable because findViewById returns null when the layout has no buttonDelete. Every
         * use below goes through ?., so such a row binds its title and nothing else.
         */
        val deleteButton: Button? = itemView.findViewById(R.id.buttonDelete)
    }

    /**
     * The row count reads the list directly, so callers that change items must notify the adapter
     * themselves.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.delete_adapter_item, viewGroup, false)
        return DeleteViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val deleteViewHolder = holder as DeleteViewHolder
        val item = items[position]

        deleteViewHolder.titleView.text = item.title

        deleteViewHolder.deleteButton?.setOnClickListener(ActionClickListener(this, item, 0))

        deleteViewHolder.deleteButton?.let { button ->
            button.onFocusChangeListener = ButtonDrawableFocusListener(button, context)
        }
    }

}

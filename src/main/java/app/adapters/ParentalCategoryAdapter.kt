/*
 * Lists categories for parental control, each row showing the category name and a lock icon. The
 * icon is the password drawable when the category's enabled flag is set and the unlock drawable
 * otherwise. A click on a row is handed to ParentalLockClickListener together with this adapter,
 * the category and the row's holder.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.data.ParentalControlDao
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R

class ParentalCategoryAdapter(
    var categories: ArrayList<CategoryModel>, var context: Context,
    type: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    class ParentalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowLayout: RelativeLayout = itemView.findViewById(R.id.rlOuter)!!
        val txtCategoryName: TextView = itemView.findViewById(R.id.tv_title)!!
        val imgLock: ImageView = itemView.findViewById(R.id.ivLock)!!
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val parentalViewHolder = viewHolder as ParentalViewHolder
        val category = categories[position]
        parentalViewHolder.txtCategoryName.text = category.categoryName ?: ""
        if (category.enabled) {
            parentalViewHolder.imgLock.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_password))
        } else {
            parentalViewHolder.imgLock.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_unlock))
        }
        // A new listener is created on every bind, so a recycled row always acts on the category
        // now at its position.
        parentalViewHolder.rowLayout.setOnClickListener(ParentalLockClickListener(this, category, parentalViewHolder))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.parental_category_adapter, viewGroup, false)
        return ParentalViewHolder(view)
    }

    /**
     * This is created during construction, after the constructor's context property is assigned,
     * so it exists before any row binds.
     */
    val dbHelper = ParentalControlDao(context)
}

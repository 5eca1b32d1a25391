/*
 * Binds each CategoryModel to one title row and marks the selected one by comparing categoryId, so
 * a different object with the same id counts as selected. A change to selectedCategory only shows
 * on the next bind of each row.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R

/**
 * Category list of the category dialogs; the selected category is drawn in the accent colour and
 * a tap (DispatchClickListener kind 2) selects the tapped one.
 */
class CategoryDialogAdapter(
    val categories: ArrayList<CategoryModel>,
    val context: Context,
    var selectedCategory: CategoryModel?,
    val recyclerView: RecyclerView?,
    val type: String?,
    val listener: CategoryClickCallback
) : RecyclerView.Adapter<CategoryDialogAdapter.CategoryDialogViewHolder>() {

    interface CategoryClickCallback {
        fun onCategorySelected(category: CategoryModel)
    }

    class CategoryDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)!!
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryDialogViewHolder =
        CategoryDialogViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_seasoncat, parent, false))

    override fun onBindViewHolder(holder: CategoryDialogViewHolder, position: Int) {
        val model = categories[position]
        // A null name is written as an empty string, so a recycled row never keeps an old title.
        holder.title.text = model.categoryName ?: ""
        // When selectedCategory is null the right side is null, so only a category whose
        // categoryId is null matches.
        val selected = model.categoryId == selectedCategory?.categoryId
        // Both colours are set explicitly, so a recycled row loses an earlier accent.
        holder.title.setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorAccent else R.color.colorWhite))
        // The selected row asks for focus as it is bound.
        if (selected) holder.itemView.requestFocus()
        holder.itemView.setOnClickListener(DispatchClickListener(this, model, 2))
    }
}

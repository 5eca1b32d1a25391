/*
 * Lists the categories as rows, colours the row whose id matches `category` and hands each row's
 * model to two click listeners together with this adapter. `categories` is what is shown, while
 * `originalCategories` is a copy taken once at construction. CategoryFilter always filters that
 * copy and swaps the result into `categories` before a full refresh. Assigning `categories` later
 * therefore leaves the filter source unchanged.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R

/**
 * Category side panel of the stream screens. A tap on a row (ActionClickListener kind 5) or on
 * its title (DialogClickListener kind 0, which also marks the pick as chosen) selects it.
 */
class SideCategoryAdapter(
    var categories: ArrayList<CategoryModel>,
    val context: Context,
    val type: String?,
    var category: CategoryModel?,
    val listener: CategoryCallback
) : RecyclerView.Adapter<SideCategoryAdapter.SideCategoryViewHolder>() {

    interface CategoryCallback {
        fun onCategorySelected(category: CategoryModel)
    }

    /** The same pick under the stream fragment's name for it. */
    interface CategoryClickListener {
        fun onCategoryClick(category: CategoryModel)
    }

    /**
     * Lets a CategoryClickListener stand in for a CategoryCallback by forwarding each selection to
     * onCategoryClick unchanged.
     */
    constructor(categories: ArrayList<CategoryModel>, context: Context, type: String?, category: CategoryModel?, listener: CategoryClickListener) :
        this(categories, context, type, category, object : CategoryCallback {
            override fun onCategorySelected(category: CategoryModel) = listener.onCategoryClick(category)
        })

    var categoryChosen = false
    /** The unfiltered categories that every filter pass reads from. */
    val originalCategories = ArrayList(categories)

    class SideCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The `!!` throws while creating the holder if the inflated layout lacks tv_title or
        // ll_outer.
        val title: TextView = itemView.findViewById(R.id.tv_title)!!
        val focusTarget: View = itemView.findViewById(R.id.ll_outer)!!
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SideCategoryViewHolder =
        SideCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_seasoncat, parent, false))

    override fun onBindViewHolder(holder: SideCategoryViewHolder, position: Int) {
        val model = categories[position]
        holder.title.text = model.categoryName ?: ""
        // Ids are compared by value, so the row with id "12" is accent-coloured when `category`
        // has id "12". A null `category` matches only rows whose id is null too.
        val selected = model.categoryId == category?.categoryId
        holder.title.setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorAccent else R.color.colorWhite))
        // Both listeners are set on every bind, because a recycled holder would otherwise keep the
        // listeners of the model it showed before.
        holder.itemView.setOnClickListener(ActionClickListener(this, model, 5))
        holder.title.setOnClickListener(DialogClickListener(holder, this, model, 0))
    }

    /** Keeps the categories whose name contains the query, ignoring case. */
    class CategoryFilter(private val adapter: SideCategoryAdapter) : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults = FilterResults().apply {
            // A null constraint becomes the empty query, which keeps every category.
            val query = constraint?.toString() ?: ""
            // For a non-empty query, rows with a null name are dropped. For example, "spo" keeps
            // both "Sports" and "eSports".
            values = ArrayList(adapter.originalCategories.filter { query.isEmpty() || it.categoryName?.contains(query, true) == true })
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // The cast holds because performFiltering always stores an ArrayList. Filter runs this
            // on the UI thread, so the swap and refresh happen there.
            adapter.categories = results.values as ArrayList<CategoryModel>
            adapter.notifyDataSetChanged()
        }
    }
}

/*
 * Shows category rows in a RecyclerView, sorts them once at construction by a stored per-type sort
 * mode, and filters them by a text query. The filter swaps what categories points to:
 * performFiltering builds a result list off the main thread, and publishResults assigns it and
 * rebinds every row. Each row shows the category name and its sortOrder value, and gets a click
 * listener built with action code 3.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.SortPrefs
import app.ui.AccountUtils
import app.ui.ViewFocusListener
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R
import java.util.Locale

class CategoryAdapter(
    context: Context,
    var categories: ArrayList<CategoryModel>?,
    type: String,
    var listener: OnCategoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * This is the same ArrayList reference as categories, not a copy. The in-place sort in init
     * therefore orders it too, and an empty query restores the sorted list.
     */
    val originalCategories: ArrayList<CategoryModel>? = categories

    override fun getItemCount(): Int {
        return this.categories?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val catViewHolder = viewHolder as CategoryViewHolder
        val category = categories?.get(position)

        category?.let {
            catViewHolder.txtCategoryName.text = it.categoryName
            catViewHolder.tvCount.visibility = View.VISIBLE
            catViewHolder.tvCount.text = category.sortOrder.toString()
            catViewHolder.itemView.setOnClickListener(ActionClickListener(this, it, 3))
        }
        catViewHolder.itemView.onFocusChangeListener =
            ViewFocusListener(catViewHolder.itemView, 1.05f)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.profile_fragment_adapter, parent, false)
        return CategoryViewHolder(view)
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtCategoryName: TextView = itemView.findViewById(R.id.text)!!
        val tvCount: TextView = itemView.findViewById(R.id.tv_count)!!
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults? {
                val query = charSequence.toString()
                // Every result, including the reset, stays local off the main thread and is returned
                // in FilterResults, which publishResults reads back.
                val categories = if (query.isEmpty()) { // If the search query is empty, reset the list
                    originalCategories
                } else { // Filter the list based on the search query
                    val filteredCategories = ArrayList<CategoryModel>()
                    // An empty or null source list skips the loop and yields an empty result list.
                    originalCategories?.takeIf { it.isNotEmpty() }?.forEach { category ->
                        val name = category.categoryName ?: ""
                        // A category matches when its lowercased name contains the lowercased
                        // query, or when its raw name contains the query as typed; for example,
                        // the query "news" matches "World News". A null name is treated as empty
                        // and so never matches a non-empty query.
                        if (name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) ||
                            (category.categoryName ?: "").contains(charSequence)
                        ) {
                            filteredCategories.add(category)
                        }
                    }
                    filteredCategories
                }
                val filterResults = FilterResults()
                filterResults.values = categories
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults
            ) {
                try {
                    // The cast throws when values is null, as happens for an empty query while
                    // originalCategories is null. The catch only logs it, and the displayed list
                    // stays as it was.
                    categories = filterResults.values as ArrayList<CategoryModel>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun interface OnCategoryClickListener {
        fun onCategoryClick(category: CategoryModel)
    }

    /**
     * Mode "2" sorts by category name with ItemSortComparator, and mode "3" sorts with
     * ModelSortComparator's reversed order; any other value keeps the incoming order. This block
     * runs after originalCategories is set, and a null list is left alone.
     */
    init {
        // Sort the list according to the sort mode looked up for this type
        val sortType = SortPrefs.getSortOrder(AccountUtils.getSortKey(type))
        if (sortType == "2") {
            categories?.let { it.sortWith(ItemSortComparator.BY_CATEGORY_NAME) }
        } else if (sortType == "3") {
            categories?.let { it.sortWith(ModelSortComparator.BY_CATEGORY_NAME_REVERSED) }
        }
    }
}

/*
 * Shows the given categories as a plain list sorted by name; a tap passes the category to
 * onSelected and closes the sheet.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velbevel.devplayer.models.CategoryModel

/** The stream screen's sort sheet: the categories by name, a tap hands that category on. */
class SortBottomSheetDialog(
    private val categories: ArrayList<CategoryModel>?,
    private val onSelected: (CategoryModel) -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Ignores case, and null names sort as empty, so names "b", "A" and null list as null,
        // "A", "b".
        val sorted = categories.orEmpty().sortedBy { it.categoryName.orEmpty().lowercase() }
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, sorted.map { it.categoryName })
            setOnItemClickListener { _, _, position, _ ->
                onSelected(sorted[position])
                dismiss()
            }
        }
    }
}

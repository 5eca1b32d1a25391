package app.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.velbevel.devplayer.models.CategoryModel

/** The stream screen's category picker: a tap on a name hands that category on. */
class CategorySelectionDialog(
    private val categories: ArrayList<CategoryModel>?,
    private val onSelected: (CategoryModel) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = categories.orEmpty()
        return AlertDialog.Builder(requireContext())
            .setItems(list.map { it.categoryName }.toTypedArray()) { _, which -> onSelected(list[which]) }
            .create()
    }
}

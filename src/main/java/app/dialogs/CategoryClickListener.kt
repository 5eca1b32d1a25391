/*
 * Forwards a category picked in the category dialog to the StreamFragment, then rebuilds its
 * category list when the isStreamSmallView preference is on or unset; missing preferences also
 * count as on.
 */
package app.dialogs

import app.adapters.CategoryDialogAdapter
import prefs.AppPrefs
import com.velbevel.devplayer.models.CategoryModel

class CategoryClickListener(
    private val fragment: StreamFragment
) : CategoryDialogAdapter.CategoryClickCallback {

    override fun onCategorySelected(category: CategoryModel) {

        fragment.onCategorySelected(category)

        if (AppPrefs.sharedPreferences?.getBoolean("isStreamSmallView", true) ?: true) {
            fragment.setupCategories()
        }
    }
}

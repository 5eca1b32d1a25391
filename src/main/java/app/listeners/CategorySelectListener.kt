/*
 * On a category pick, tells the StreamActivity to select it and, when the small stream view is on
 * (the default when unset), rebuilds its category list.
 */
package app.listeners

import app.adapters.CategoryDialogAdapter
import prefs.AppPrefs
import com.velbevel.devplayer.activities.StreamActivity
import com.velbevel.devplayer.models.CategoryModel

class CategorySelectListener(private val activity: StreamActivity) : CategoryDialogAdapter.CategoryClickCallback {

    override fun onCategorySelected(categoryModel: CategoryModel) {
        activity.selectCategory(categoryModel)
        val small = AppPrefs.prefs?.getBoolean("isStreamSmallView", true) ?: true
        if (small) activity.setupCategories()
    }
}

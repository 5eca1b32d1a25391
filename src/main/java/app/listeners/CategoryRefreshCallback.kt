package app.listeners

import com.velbevel.devplayer.activities.CategoryActivity
import app.callbacks.ActionCallback

class CategoryRefreshCallback(
    val activity: CategoryActivity
) : ActionCallback {

    override fun onReload() {
        // Does nothing when categoryFragment is null.
        activity.categoryFragment?.updateEmptyState()
    }
}

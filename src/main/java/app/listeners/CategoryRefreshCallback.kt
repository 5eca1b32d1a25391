package app.listeners

import com.velbevel.devplayer.activities.CategoryActivity
import callbacks.ActionCallback

class CategoryRefreshCallback(
    val activity: CategoryActivity
) : ActionCallback {

    override fun onCompleted() {
        // Does nothing when categoryFragment is null.
        activity.categoryFragment?.updateEmptyState()
    }
}

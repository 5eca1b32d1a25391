/*
 * On reload, tells the activity's category fragment to update its empty state, if a fragment
 * exists.
 */
package app.listeners

import com.velbevel.devplayer.activities.CategoryActivity
import app.callbacks.ReloadListener

class CategoryRefreshCallback(
    val activity: CategoryActivity
) : ReloadListener {

    override fun onReload() {
        activity.categoryFragment?.updateEmptyState()
    }
}

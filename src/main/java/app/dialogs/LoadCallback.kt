package app.dialogs

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks.ActionCallback2
import app.ui.AccountUtils
import com.velbevel.firepremium.R

/**
 * Stops the fragment's swipe-refresh spinner after a load and, on failure, shows a toast chosen by
 * type.
 */
class LoadCallback(
    private val fragment: CategoryListFragment
) : ActionCallback2 {

    override fun onConfirm() {
        // Refreshing is turned off only when the layout exists and is currently refreshing.
        if (fragment.findCachedView(R.id.swipeRefreshLayout) != null &&
            (fragment.findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing
        ) {
            (fragment.findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
        }

        // Plain and "_category" types share a message; unknown types get the movie one.
        when (fragment.type) {

            "movie", "movie_category" ->
                AccountUtils.showToast(fragment.activity, " drop only movie")

            "series", "series_category" ->
                AccountUtils.showToast(fragment.activity, "drop only series")

            "live", "live_category" ->
                AccountUtils.showToast(fragment.activity, " drop only live")

            else ->
                AccountUtils.showToast(fragment.activity, " drop only movie")
        }
    }

    override fun onCancel() {
        if (fragment.findCachedView(R.id.swipeRefreshLayout) != null) {
            (fragment.findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false       // Hide SwipeRefresh
        }
    }
}

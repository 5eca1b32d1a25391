/*
 * Answers a confirm dialog for CategoryListFragment. Both choices stop the pull-to-refresh spinner
 * if it is showing. Confirming also shows a toast whose text depends on the fragment type.
 */
package app.dialogs

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks.ConfirmCallback
import app.ui.ToastUtils
import com.velbevel.firepremium.R

class LoadCallback(
    private val fragment: CategoryListFragment
) : ConfirmCallback {

    override fun onConfirm() {
        // findCachedView returns the same cached instance on each call, so the check and the
        // assignment act on one SwipeRefreshLayout.
        if (fragment.findCachedView(R.id.swipeRefreshLayout) != null &&
            (fragment.findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing
        ) {
            (fragment.findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
        }

        // The plain and the _category form of each type pick the same message, and an unrecognized
        // type gets the movie text.
        when (fragment.type) {

            "movie", "movie_category" ->
                fragment.activity?.let { ToastUtils.makeToast(it, " drop only movie", 3000, 3).show() }

            "series", "series_category" ->
                fragment.activity?.let { ToastUtils.makeToast(it, "drop only series", 3000, 3).show() }

            "live", "live_category" ->
                fragment.activity?.let { ToastUtils.makeToast(it, " drop only live", 3000, 3).show() }

            else ->
                fragment.activity?.let { ToastUtils.makeToast(it, " drop only movie", 3000, 3).show() }
        }
    }

    override fun onCancel() {
        // Cancelling only stops the spinner and shows no message.
        if (fragment.findCachedView(R.id.swipeRefreshLayout) != null) {
            (fragment.findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false       // Hide SwipeRefresh
        }
    }
}

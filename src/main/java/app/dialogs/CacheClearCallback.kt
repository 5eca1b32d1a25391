/*
 * Handles a reload request from the sort dialog for a CategoryListFragment. When the stored sort
 * order for the fragment's type is "0", it drops that type's cached category list; otherwise it
 * asks the current adapter to redraw.
 */
package app.dialogs

import app.cache.LiveCategoryCache
import app.cache.MovieCategoryCache
import app.cache.SeriesCategoryCache
import app.callbacks.ReloadListener
import app.ui.AccountUtils
import app.data.SortPrefs

class CacheClearCallback(
    private val fragment: CategoryListFragment
) : ReloadListener {

    override fun onReload() {

        if (SortPrefs.getSortOrder(AccountUtils.getSortKey(fragment.type)) == "0") {

            // Any type other than series or live, including an unknown one, clears the movie
            // cache.
            when (fragment.type) {
                "movie" -> MovieCategoryCache.categories = null
                "series" -> SeriesCategoryCache.categories = null
                "live" -> LiveCategoryCache.categories = null
                else -> MovieCategoryCache.categories = null
            }

        } else {
            fragment.categoryAdapter?.notifyDataSetChanged()
        }
    }
}

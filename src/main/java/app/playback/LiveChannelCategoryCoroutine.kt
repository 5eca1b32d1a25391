/*
 * Builds the live-category list for the view model. It fetches live categories, may append an
 * uncategorised entry with id -2, and may put a favourites entry with id -3 at the front. Two
 * preferences decide whether each extra entry is considered, and the repository decides whether it
 * is visible. The result is published through categoriesLiveData.
 */
package app.playback

import prefs.AppPrefs
import com.velbevel.devplayer.models.CategoryModel

internal suspend fun CategoryViewModel.getLiveChannelCategory(
    unCatTitle: String,
    favCatTitle: String
) {
    val categories = repository.fetchCategories("live", "live")

    // True only when the hideUnCategoryLiveEnable preference is set; a missing prefs object counts
    // as false.
    val hideEmptyCategories = AppPrefs.prefs?.getBoolean("hideUnCategoryLiveEnable", false) == true
    if (!hideEmptyCategories) {
        if (repository.isCategoryVisible("-2", "live", "live")) {
            categories.add(
                CategoryModel().apply {
                    categoryName = unCatTitle
                    categoryId = "-2"
                }
            )
        }
    }
    val hideFav = AppPrefs.prefs?.getBoolean("hideFavLive", false) == true
    // With favourites hidden, the list is published without the -3 entry. With both preferences
    // off and both entries visible, the order is favourites, then the fetched categories, then
    // uncategorised.
    if (hideFav) {
        categoriesLiveData.value = categories
        return
    } else {
        if (repository.isCategoryVisible("-3", "favourite", "live")) {
            categories.add(
                0,
                CategoryModel().apply {
                    categoryName = favCatTitle
                    categoryId = "-3"
                }
            )
        }

        // Assigning value rather than posting means this must run on the main thread.
        categoriesLiveData.value = categories
    }
}

/** [getLiveChannelCategory] as a block for [app.ui.CategoryLoadTask]. */
class LiveChannelCategoryCoroutine(
    private val viewModel: CategoryViewModel,
    private val unCatTitle: String,
    private val favCatTitle: String
) : suspend () -> Unit {
    override suspend fun invoke() = viewModel.getLiveChannelCategory(unCatTitle, favCatTitle)
}

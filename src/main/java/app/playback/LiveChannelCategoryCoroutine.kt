package app.playback

import prefs.AppPrefs
import com.velbevel.devplayer.models.CategoryModel

internal suspend fun CategoryViewModel.getLiveChannelCategory(
    unCatTitle: String,
    favCatTitle: String
) {
    val categories = repository.fetchCategories("live", "live")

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
    if (hideFav) {
        liveCategories.value = categories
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

        liveCategories.value = categories
    }
}

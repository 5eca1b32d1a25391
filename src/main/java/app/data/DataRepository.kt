package app.data

import app.startup.App
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/** The local stores behind the category and import view models. */
class DataRepository {
    val store = FavouriteStore(App.appContext)
    val recents = RecentDao(App.appContext)
    val parental = ParentalControlDao(App.appContext)

    fun fetchCategories(type: String, action: String): ArrayList<CategoryModel> = store.getCategories(type, action, true)

    fun isCategoryVisible(categoryId: String, type: String, action: String) = store.hasStreams(categoryId, type, action)

    /** The [action] streams of a category of the [type] list; "-4" is the recently watched. */
    fun streams(categoryId: String?, type: String, action: String): ArrayList<StreamDataModel> =
        if (categoryId == "-4") recents.getRecent(action) else store.getStreams(categoryId, type, action)
}

package app.playback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.LiveCategoryCache
import app.cache.MovieCategoryCache
import app.cache.SeriesCategoryCache
import app.data.DataRepository
import app.data.SortPrefs
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import prefs.AppPrefs

/**
 * The categories (with their stream counts) and streams of one type for the list screens, and the
 * favourite state for the detail screens.
 */
class CategoryViewModel(val repository: DataRepository) : ViewModel() {
    val categoriesLiveData = MutableLiveData<ArrayList<CategoryModel>?>()
    val streamsLiveData = MutableLiveData<ArrayList<StreamDataModel>>()
    val liveData = MutableLiveData<Boolean>()

    private fun cached(type: String) = when (type) {
        "live" -> LiveCategoryCache.categories
        "movie" -> MovieCategoryCache.categories
        "series" -> SeriesCategoryCache.categories
        else -> null
    }

    private fun keep(type: String, categories: ArrayList<CategoryModel>?) {
        when (type) {
            "live" -> LiveCategoryCache.categories = categories
            "movie" -> MovieCategoryCache.categories = categories
            "series" -> SeriesCategoryCache.categories = categories
        }
    }

    /**
     * The loaded categories of [type] (less the locked ones while "hideParentalLockedCat"), after
     * "all" (-1), favourites (-3) and recently watched (-4), then uncategorised (-2); each extra list
     * only when it has streams and its hide preference is off. Kept in the type's category cache.
     */
    fun loadCategories(type: String, uncategorized: String, recent: String, favourites: String, all: String) {
        cached(type)?.let { categoriesLiveData.value = it; return }
        val key = when (type) { "live" -> "Live"; "movie" -> "Movie"; else -> "Series" }
        fun shown(pref: String, default: Boolean = false) = AppPrefs.prefs?.getBoolean(pref, default) != true
        fun extra(id: String, name: String, list: String) = CategoryModel().apply {
            categoryId = id
            categoryName = name
            categoryType = list
            sortOrder = if (id == "-4") repository.recents.getRecent(type).size else repository.store.countStreams(id, list, type)
        }
        val list = ArrayList<CategoryModel>()
        if (shown("hideAll${key}Cat", true)) list.add(extra("-1", all, type))
        if (shown("hideFav$key")) extra("-3", favourites, "favourite").takeIf { it.sortOrder > 0 }?.let { list.add(it) }
        if (shown("hideRecentWatch$key")) extra("-4", recent, "recent").takeIf { it.sortOrder > 0 }?.let { list.add(it) }
        val hideLocked = !shown("hideParentalLockedCat", true)
        list.addAll(repository.fetchCategories(type, type).filterNot { hideLocked && repository.parental.isLocked(it.categoryId, type, false) })
        if (shown("hideUnCategory${key}Enable")) extra("-2", uncategorized, type).takeIf { it.sortOrder > 0 }?.let { list.add(it) }
        keep(type, list)
        categoriesLiveData.value = list
    }

    /** The streams of a category; its categoryType names the list ("favourite", "recent", ...), the [type] when empty. */
    fun fetchStreams(type: String, categoryId: String?, categoryType: String) {
        streamsLiveData.value = sorted(type, repository.streams(categoryId, categoryType.ifEmpty { type }, type))
    }

    /** The order chosen in the sort dialog of [type]: "1" newest added first, "2" A-Z, "3" Z-A, "4"/"5" by channel number. */
    private fun sorted(type: String, streams: ArrayList<StreamDataModel>): ArrayList<StreamDataModel> = ArrayList(
        when (SortPrefs.getSortOrder(type)) {
            "1" -> streams.sortedByDescending { it.added?.toLongOrNull() ?: 0L }
            "2" -> streams.sortedBy { it.name.orEmpty().lowercase() }
            "3" -> streams.sortedByDescending { it.name.orEmpty().lowercase() }
            "4" -> streams.sortedBy { it.num }
            "5" -> streams.sortedByDescending { it.num }
            else -> streams
        }
    )

    /** Adds the stream to the favourites, or removes it when [isFavourite]; liveData then gives the new state. */
    fun toggleFavourite(isFavourite: Boolean, model: StreamDataModel?, type: String) {
        val m = model ?: return
        if (m.streamType.isNullOrEmpty()) m.streamType = type
        if (isFavourite) repository.store.removeFavourite(m, "favourite") else repository.store.addFavourite(m, "favourite")
        keep(type, null)
        liveData.value = repository.store.isInList(m, "favourite")
    }

    /** Flips the favourite state of the stream [streamId] of the category [categoryId] in [type]. */
    fun updateFavorite(streamId: String?, categoryId: String?, type: String) {
        val m = repository.streams(categoryId, type, type).firstOrNull { it.streamId == streamId } ?: return
        toggleFavourite(repository.store.isInList(m, "favourite"), m, type)
    }
}

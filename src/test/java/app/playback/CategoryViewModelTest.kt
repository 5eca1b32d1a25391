/*
 * Drives CategoryViewModel through ViewModelFactory over a real DataRepository with one live
 * profile. That profile has categories 10 and 11, four streams (one without a category), one
 * favourite, one recent watch and a parental lock on 11. Results are read from categoriesLiveData
 * and streamsLiveData right after each call, so these calls set the values before they return.
 * LiveCategoryCache is static and is cleared before each test and after the settings change,
 * because loadCategories otherwise returns the cached list.
 */
package app.playback

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.cache.LiveCategoryCache
import app.data.DataRepository
import app.data.stream
import app.data.streamValues
import app.data.useProfile
import app.factory.ViewModelFactory
import app.startup.App
import app.ui.CategoryLoadTask
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prefs.AppPrefs

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CategoryViewModelTest {
    private val repository = DataRepository()
    /**
     * A fresh ViewModelStore for each test instance gives every test its own view model.
     */
    private val vm = ViewModelProvider(ViewModelStore(), ViewModelFactory(repository)).get(CategoryViewModel::class.java)

    private fun category(id: String) = CategoryModel().apply { categoryId = id; categoryName = "cat $id" }
    /**
     * Pairs each id with sortOrder, which carries the stream count in these results.
     */
    private fun ids() = vm.categoriesLiveData.value!!.map { it.categoryId to it.sortOrder }
    /**
     * fetchStreams is run first and the stream ids are then read from streamsLiveData.
     */
    private fun streams(type: String, id: String, list: String) = vm.fetchStreams(type, id, list).let { vm.streamsLiveData.value!!.map { it.streamId } }

    @Before
    fun loadAProfile() {
        // Cleared first so a list cached by another test is not returned.
        LiveCategoryCache.categories = null
        useProfile("1")
        repository.store.insertCategories(arrayListOf(category("10"), category("11")), "live", false)
        repository.store.insertStreams(arrayListOf(stream("1", "live", "10"), stream("2", "live", "10"), stream("3", "live", "11"), stream("4", "live")), "live", false)
        repository.store.insertStreams(arrayListOf(stream("2", "live")), "favourite", false)
        repository.recents.writableDatabase.insert("table_recent_watches", null, streamValues(stream("3", "live"), "1"))
        // Locks category 11 for live in profile 1.
        repository.parental.save(CategoryModel().apply { categoryId = "11"; categoryType = "live" }, false)
    }

    @Test
    fun theCategoriesScreenGetsTheExtraListsWithCountsAndTheirStreams() {
        AppPrefs.prefs!!.edit().putBoolean("hideAllLiveCat", false).commit()
        vm.loadCategories("live", "Uncategorised", "Recent", "Favourites", "All")
        // Order: All (-1) with all 4 streams, Favourites (-3), Recent (-4), the loaded categories,
        // then Uncategorised (-2); locked category 11 is left out.
        assertEquals(listOf("-1" to 4, "-3" to 1, "-4" to 1, "10" to 2, "-2" to 1), ids())
        assertEquals(listOf("2"), streams("live", "-3", "favourite"))
        assertEquals(listOf("3"), streams("live", "-4", "recent"))
        assertEquals(listOf("1", "2"), streams("live", "10", "live"))
        assertEquals(listOf("4"), streams("live", "-2", "live"))

        // the settings toggles drop the cached list, the hidden lists and the locked category go
        AppPrefs.prefs!!.edit().putBoolean("hideAllLiveCat", true).putBoolean("hideFavLive", true)
            .putBoolean("hideRecentWatchLive", true).putBoolean("hideUnCategoryLiveEnable", true).commit()
        vm.loadCategories("live", "Uncategorised", "Recent", "Favourites", "All")
        // The toggles have no effect yet: the cached list comes back unchanged until
        // LiveCategoryCache is cleared.
        assertEquals(listOf("-1" to 4, "-3" to 1, "-4" to 1, "10" to 2, "-2" to 1), ids())
        LiveCategoryCache.categories = null
        vm.loadCategories("live", "Uncategorised", "Recent", "Favourites", "All")
        // With every extra list hidden, only category 10 remains.
        assertEquals(listOf("10" to 2), ids())
    }

    @Test
    fun thePlayersCategoryDialogAndTheParentalListGetEveryLoadedCategory() = runBlocking {
        CategoryLoadTask(LiveChannelCategoryCoroutine(vm, "Uncategorised", "Favourites"))()
        // This list has Favourites, every loaded category including locked 11, and Uncategorised,
        // but no All or Recent.
        assertEquals(listOf("-3", "10", "11", "-2"), vm.categoriesLiveData.value!!.map { it.categoryId })
        CategoryLoadTask(CategoryRequest(vm, "live", "live"))()
        // Only the loaded categories come back, with enabled true for the locked one.
        assertEquals(listOf("10" to false, "11" to true), vm.categoriesLiveData.value!!.map { it.categoryId to it.enabled })
    }

}

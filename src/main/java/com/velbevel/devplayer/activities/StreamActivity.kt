/*
 * Shows one content type's categories in a side list and that category's streams in a grid, with
 * data loaded through a CategoryViewModel. onCreate works out the type from the launching intent,
 * either from a passed category or from a "type" extra. It then sets the view type and grid,
 * observes the categories and streams LiveData, and asks the view model for categories.
 * setupCategories and setupStreamAdapter build their adapters from the shared categories, streams
 * and selectedCategory fields. Live content whose "liveItemType" preference is 1 uses
 * ChannelListAdapter, and everything else uses StreamAdapter. filterStreams and searchStreams make
 * the same choice when filtering.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelListAdapter
import app.adapters.SideCategoryAdapter
import app.adapters.StreamAdapter
import app.data.DataRepository
import callbacks.CompletionCallback
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import app.factory.ViewModelFactory
import app.helpers.RecyclerLayoutHelper
import listeners.ActionClickListener
import app.listeners.ActivityEventListener
import app.listeners.BaseActivity
import app.listeners.CallbackDispatcher
import listeners.CategorySearchWatcher
import listeners.MenuClickListener
import app.listeners.NoDataObserver
import app.listeners.SearchTextWatcher
import app.listeners.StreamCallbackListener
import app.listeners.StreamClickListener
import app.listeners.ViewClickDispatcher
import app.playback.CategoryViewModel
import prefs.AppPrefs
import app.ui.AccountUtils
import app.ui.ImageLoader
import app.ui.AddToPlaylistDialog
import app.ui.TimeUtils

class StreamActivity : BaseActivity() {

    /**
     * Used only for live content when liveItemType is 1; in every other case streamAdapter holds
     * the streams.
     */
    var liveAdapter: ChannelListAdapter? = null
    var handler: Handler? = null
    var runnable: Runnable? = null
    var viewModel: CategoryViewModel? = null
    var layoutManager: GridLayoutManager? = null
    @JvmField
    var categoryAdapter: SideCategoryAdapter? = null
    @JvmField
    var selectedCategory: CategoryModel? = null
    @JvmField
    var categories: ArrayList<CategoryModel>? = null
    @JvmField
    var streams: ArrayList<StreamDataModel>? = null
    var streamAdapter: StreamAdapter? = null
    var isLoading: Boolean = false
    var isActionSearch: Boolean = false
    @JvmField
    var type: String = ""
    /**
     * These English defaults are replaced with localized strings in onCreate before loadCategories
     * receives them.
     */
    var recentWatchLabel = "Recent Watch"
    var favoritesLabel = "FAVORITES"
    var allLabel = "all"
    var uncategorizedLabel = "UnCategories"
    /**
     * Loaded from the "isStreamSmallView" preference in onCreate; true shows the side category
     * panel and the cross icon, and it also changes the column count.
     */
    var isSmallView: Boolean = true
    var isListView: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.stream_layout)
        viewModel = ViewModelProvider(this, ViewModelFactory(DataRepository())).get(CategoryViewModel::class.java)

        findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivMenu)?.visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_select_categories)?.setOnClickListener(
            StreamClickListener(
                this,
                0
            )
        )

        findViewById<ImageView>(R.id.iv_sort)?.setOnClickListener(
            ViewClickDispatcher(
                this,
                17
            )
        )


        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(
            ActionClickListener(
                this,
                0
            )
        )

        // This must be read before updateMenuIcon, which uses it to pick the menu icon and the
        // side panel's visibility.
        isSmallView = AppPrefs.prefs?.getBoolean("isStreamSmallView", true) ?: true
        updateMenuIcon()
        findViewById<ImageView>(R.id.ivMenu)?.setOnClickListener(
            MenuClickListener(
                this,
                0
            )
        )

        recentWatchLabel = getString(R.string.recent_watch)
        favoritesLabel = getString(R.string.favorites)
        allLabel = getString(R.string.all)
        uncategorizedLabel = getString(R.string.uncategories)

        // Text watchers
        findViewById<EditText>(R.id.et_searchText)?.addTextChangedListener(
            SearchTextWatcher(
                this
            )
        )


        findViewById<EditText>(R.id.etCategorySearch)?.addTextChangedListener(
            CategorySearchWatcher(
                this
            )
        )

        findViewById<ImageView>(R.id.ivSearch)?.setOnClickListener(
            MenuClickListener(
                this,
                1
            )
        )

        findViewById<ImageView>(R.id.ivFinalSearch)?.setOnClickListener(
            StreamClickListener(
                this,
                1
            )
        )

        // The first test is covered by the second one, so the result is true only when the action
        // is exactly "action_search". In that case the search button is clicked as if the user had
        // tapped it.
        isActionSearch = if (intent?.action.isNullOrEmpty() || intent?.action != "action_search") {
            false
        } else {
            findViewById<ImageView>(R.id.ivSearch)?.performClick()
            true
        }

        // A passed category decides the type from its categoryType, falling back to "movie" when
        // that is null. Without a category, the "type" extra is used, or "" if it is missing.
        selectedCategory = intent?.getParcelableExtra("model")
        if (selectedCategory == null) {
            type = intent?.getStringExtra("type") ?: ""
            if (type.isEmpty()) {
                TypeGuard.onEmptyType()
            }
        } else {
            type = selectedCategory?.categoryType ?: "movie"
            if (type.isEmpty()) {
                TypeGuard.onEmptyType()
            }
        }

        // Both calls depend on type, so they must run after it is set above, and setupGridLayout
        // also reads the isListView value that setupViewType sets.
        setupViewType()
        setupGridLayout()

        viewModel?.categoriesLiveData?.observe(
            this,
            CallbackDispatcher(
                this,
                4
            )
        )
        viewModel?.streamsLiveData?.observe(
            this,
            ActivityEventListener(
                this,
                2
            )
        )

        // The progress bar is made visible before the category request goes out.
        findViewById<View>(R.id.include_progress_bar)?.visibility = View.VISIBLE
        viewModel?.loadCategories(type, uncategorizedLabel,recentWatchLabel,favoritesLabel,allLabel)

        ImageLoader.loadGif(this, findViewById<ImageView>(R.id.gifImage))
    }

    /** The search button's name for [searchStreams] (StreamClickListener 1). */
    fun performSearch(filterText: String) = searchStreams(filterText)

    /**
     * Only live content whose liveItemType is 1 filters the channel adapter. Every call passes
     * forceFilter as true, so the 5000-item limit in filterStreams never blocks a search made from
     * here.
     */
    fun searchStreams(filterText: String) {
        if (type == "live") {
            if ((AppPrefs.prefs?.getInt("liveItemType", 1)
                    ?: 1) == 1
            ) {
                filterStreams(filterText, true, true)
            } else {
                filterStreams(filterText, false, true)
            }
        } else {
            filterStreams(filterText, false, true)
        }
    }
    fun setupViewType() {
        // isListView is false only when liveItemType is 1 (the default). For non-live types it is
        // forced back to true below.
        isListView = (AppPrefs.prefs?.getInt(
            "liveItemType",
            1
        ) ?: 1) != 1
        if (type == "live") {
            val viewType = findViewById<ImageView>(R.id.iv_type)
            viewType?.visibility = View.VISIBLE
            // Maps the preference to the toggle icon: 1 gives the EPG grid icon, 2 the grid icon,
            // and 3 or any other value the list icon or the grid icon respectively.
            val icon = when (AppPrefs.prefs?.getInt(
                "liveItemType",
                1
            ) ?: 1) {
                1 -> R.drawable.ic_grid_epg
                2 -> R.drawable.ic_grid_view
                3 -> R.drawable.ic_list_view
                else -> R.drawable.ic_grid_view
            }
            findViewById<ImageView>(R.id.iv_type)?.setImageDrawable(ContextCompat.getDrawable(this, icon))
        } else {
            isListView = true
            findViewById<ImageView>(R.id.iv_type)?.visibility = View.GONE

        }
        findViewById<ImageView>(R.id.iv_type)?.setOnClickListener(
            ActionClickListener(
                this,
                1
            )
        )
    }

    fun setupGridLayout() {
        // Old item views and the recycled pool are cleared so views laid out for the previous span
        // are not reused under the new layout manager.
        findViewById<RecyclerView>(R.id.recyclerView)?.removeAllViewsInLayout()
        findViewById<RecyclerView>(R.id.recyclerView)?.recycledViewPool?.clear()
        // Column count depends on the device class, the content type and the live item layout
        var span = if (isListView) {
            if (AccountUtils.isTablet(this)) {
                if (type == "live" && !AccountUtils.isTvDevice()) {
                    if ((AppPrefs.prefs?.getInt(
                            "liveItemType",
                            1
                        ) ?: 1) == 3) {
                        AccountUtils.getColumnCount(this) + if (isSmallView) 2 else 1
                    } else {
                        AccountUtils.getColumnCount(this) - if (isSmallView) 2 else 1
                    }
                } else {
                    AccountUtils.getColumnCount(this) + if (isSmallView) 0 else 2
                }
            } else if (AccountUtils.isTvDevice(this)) {
                if (type == "live" && !AccountUtils.isTvDevice()) {
                    if (isSmallView) {
                        if ((AppPrefs.prefs?.getInt(
                                "liveItemType",
                                1
                            ) ?: 1) != 3
                        ) {
                            AccountUtils.getColumnCount(this) - 1
                        } else {
                            AccountUtils.getColumnCount(this) + 2
                        }
                    } else {
                        if ((AppPrefs.prefs?.getInt(
                                "liveItemType",
                                1
                            ) ?: 1) == 3
                        ) {
                            AccountUtils.getColumnCount(this) + 3
                        } else {
                            AccountUtils.getColumnCount(this)
                        }
                    }
                } else {
                    AccountUtils.getColumnCount(this) + if (isSmallView) 1 else 2
                }
            } else {
                if (type != "live") {
                    AccountUtils.getColumnCount(this) + 1
                } else {
                    if ((AppPrefs.prefs?.getInt(
                            "liveItemType",
                            1
                        ) ?: 1) == 3
                    ) {
                        AccountUtils.getColumnCount(this) + 2
                    } else {
                        AccountUtils.getColumnCount(this)
                    }
                }
            }
        } else {
            // When isListView is false (live with liveItemType 1), the span is fixed: 2 columns on
            // tablets and TVs, 1 on phones.
            if (AccountUtils.isTablet(this) || AccountUtils.isTvDevice(this)) {
                2
            } else {
                1
            }
        }
        // Subtractions above can reach zero or below. For example, a count of 2 on a tablet, live,
        // liveItemType 2, small view gives 2 - 2 = 0. GridLayoutManager needs at least one column,
        // so the span is clamped to 1.
        span = if (span > 0) span else 1
        layoutManager = GridLayoutManager(this, span)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager

    }

    /**
     * Small view shows the cross icon together with the side categories panel; otherwise the menu
     * icon is shown and the panel is removed.
     */
    fun updateMenuIcon() {
        findViewById<ImageView>(R.id.ivMenu)?.apply {
            val icon = if (isSmallView) R.drawable.ic_cross else R.drawable.ic_menu_unselected
            setImageDrawable(ContextCompat.getDrawable(this@StreamActivity, icon))
        }
        findViewById<LinearLayout>(R.id.sideCategories)?.visibility =
            if (isSmallView) View.VISIBLE else View.GONE
    }

    /**
     * A null category is ignored; a non-null one becomes selectedCategory, its name goes into the
     * label, and its streams are fetched.
     */
    fun selectCategory(category: CategoryModel?) {
        category?.let {
            selectedCategory = it
            findViewById<TextView>(R.id.tv_cat_selection)?.text = selectedCategory?.categoryName ?: ""
            loadStreams()
        }
    }

    fun loadStreams() {
        findViewById<View>(R.id.include_progress_bar)?.visibility = View.VISIBLE
        // With no selected category, empty strings are sent for both the id and the category type,
        // but the activity's type is always sent.
        viewModel?.fetchStreams(type, selectedCategory?.categoryId ?: "", selectedCategory?.categoryType ?: "")
    }

    /**
     * Nothing happens when categories is null or empty. A new SideCategoryAdapter is created on
     * every call, and its selection callback goes through selectCategory.
     */
    fun setupCategories() {
        if (!categories.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.recyclerViewCategories)?.apply { RecyclerLayoutHelper.setupLayoutManager(1, false, this) }
            categoryAdapter = SideCategoryAdapter(categories!!, this, type, selectedCategory,
                object : SideCategoryAdapter.CategoryCallback {
                    override fun onCategorySelected(category: CategoryModel) {
                        selectCategory(category)
                    }
                }
            )
            findViewById<RecyclerView>(R.id.recyclerViewCategories)?.adapter = categoryAdapter

            // The loop does not stop at a match, so if several categories share the selected id,
            // the list scrolls to the last one.
            categories?.forEachIndexed { index, category ->
                if (selectedCategory != null && selectedCategory?.categoryId == category.categoryId) {
                    findViewById<RecyclerView>(R.id.recyclerViewCategories)?.scrollToPosition(index)
                }
            }
        }
    }

     /**
      * When streams is null or empty, nothing here changes, so the no-data layout and adapters
      * keep their current state.
      */
     fun setupStreamAdapter() {
        if (type == "live" && (AppPrefs.prefs?.getInt(
                "liveItemType",
                1
            ) ?: 1) == 1
        ) {
            if (!streams.isNullOrEmpty()) {
                showContent(true)
                // An existing adapter is just given the new list. The run block creates, attaches
                // and observes an adapter only when there is none yet, or when updateList yields
                // null.
                liveAdapter?.updateList(streams!!) ?: run {
                    liveAdapter = ChannelListAdapter(
                        this, streams!!, null, selectedCategory, false,
                        StreamCallbackListener(this,this)
                    )
                    findViewById<RecyclerView>(R.id.recyclerView)?.adapter = liveAdapter
                    liveAdapter?.registerAdapterDataObserver(NoDataObserver(this))
                }
            }
        } else {
            if (!streams.isNullOrEmpty()) {
                showContent(true)
                streamAdapter?.updateList(streams!!) ?: run {
                    // The index and type callbacks do nothing; tapping a stream opens
                    // AddToPlaylistDialog for that model, and the completion callback is empty.
                    streamAdapter = StreamAdapter(streams!!, this, type, selectedCategory?.categoryId,true,object : StreamAdapter.ItemCallback{
                        override fun onIndexChanged(index: Int) {
                        }

                        override fun onTypeChanged(type: String?) {
                        }

                        override fun onStreamClick(model: StreamDataModel) {
                            AddToPlaylistDialog.open(this@StreamActivity, model, object : CompletionCallback {
                                override fun onComplete() {}
                            })
                        }

                    })
                    findViewById<RecyclerView>(R.id.recyclerView)?.recycledViewPool?.clear()
                    findViewById<RecyclerView>(R.id.recyclerView)?.adapter = streamAdapter
                    // Only a full onChanged notification toggles the no-data layout. Range-level
                    // notifications leave it unchanged, because their default handlers are empty.
                    streamAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                        override fun onChanged() {
                            findViewById<View>(R.id.includeNoDataLayout)?.visibility =
                                if (streamAdapter?.itemCount == 0) View.VISIBLE else View.GONE
                        }
                    })
                }
            }
        }

    }



    /**
     * Filtering runs only if the chosen adapter exists, still has its original list, and is not
     * already filtering. The list must also be under 5000 items unless forceFilter is true. For
     * example, 6000 channels are filtered only when forced.
     */
    fun filterStreams(filterText: String, isLive: Boolean, forceFilter: Boolean) {
        if (isLive) {
            liveAdapter?.let { adapter ->
                if (!adapter.originalChannels.isNullOrEmpty() && (adapter.originalChannels!!.size < 5000 || forceFilter) && !adapter.isFiltering) {
                    ChannelListAdapter.ChannelFilter(adapter).filter(filterText)
                }
            }
        } else {
            streamAdapter?.let { adapter ->
                if (!adapter.originalStreams.isNullOrEmpty() && (adapter.originalStreams!!.size < 5000 || forceFilter) && !adapter.isFiltering) {
                    StreamAdapter.StreamFilter(adapter).filter(filterText)
                }
            }
        }
    }

    /**
     * The no-data layout always gets the opposite visibility to the list and the category
     * selector.
     */
    fun showContent(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.includeNoDataLayout)?.visibility = if (show) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = visibility
        findViewById<LinearLayout>(R.id.ll_select_categories)?.visibility = visibility
    }

    override fun onResume() {
        super.onResume()
        // When launched for search, focus is not pulled to the back button.
        if (!isActionSearch) {
            findViewById<ImageView>(R.id.ivBack)?.requestFocus()
            findViewById<ImageView>(R.id.ivBack)?.requestFocusFromTouch()
        }
        loadAd(findViewById<RelativeLayout>(R.id.rl_ads))
        // TVs load a second ad container in addition to rl_ads.
        if (AccountUtils.isTvDevice(this)) {
            loadAd(findViewById<RelativeLayout>(R.id.rl_ads2))
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A switch to portrait or landscape recreates the activity. onCreate then re-reads the
        // preferences and rebuilds the span and adapters for the new width.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recreate()
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}

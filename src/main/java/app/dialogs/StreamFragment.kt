/*
 * Shows the streams of one content type (the "type" value, "movie" by default) in a categorised
 * list. onViewCreated sets up the toolbar and asks CategoryViewModel for categories. Its LiveData
 * observers then pick a category, call fetchStreams, and pass the result to setupStreamAdapter.
 * Live content with liveItemType 1 goes to ChannelListAdapter, and every other case goes to
 * StreamAdapter; searchStreams, filterStreams and the toolbar reset buttons use the same split.
 * The isStreamSmallView and liveItemType preferences in AppPrefs drive setupViewTypeToggle,
 * setupGridLayout and setupStreamAdapter, so after a toggle the grid must be rebuilt before the
 * adapter.
 */
package app.dialogs

import androidx.appcompat.content.res.AppCompatResources
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelListAdapter
import app.adapters.SideCategoryAdapter
import app.adapters.StreamAdapter
import app.data.DataRepository
import callbacks.CompletionCallback
import app.factory.ViewModelFactory
import app.playback.CategoryViewModel
import prefs.AppPrefs
import app.ui.AccountUtils
import app.ui.ImageLoader
import app.ui.AddToPlaylistDialog
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import databinding.LayoutBindingBase
import databinding.CategoriesBinding
import app.helpers.RecyclerLayoutHelper

class StreamFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; onViewCreated and every helper below expect it to be set already.
     */
    lateinit var binding: LayoutBindingBase
    /**
     * Created in onCreate. loadStreams and onViewCreated call into it, and its two LiveData
     * streams feed the observers attached in onViewCreated.
     */
    private var viewModel: CategoryViewModel? = null
    /**
     * Built from the first non-empty stream list and then reused through updateList. It serves
     * every case except live content with liveItemType 1.
     */
    @JvmField
    var streamAdapter: StreamAdapter? = null
    /**
     * Used only when type is "live" and liveItemType is 1. It is kept across category changes, and
     * setupStreamAdapter refreshes its originalChannels for the filters.
     */
    @JvmField
    var liveStreamAdapter: ChannelListAdapter? = null
    var categoryAdapter: SideCategoryAdapter? = null

    /**
     * Latest list from streamsLiveData. It is null until a fetch completes, and while it is null
     * setupStreamAdapter changes nothing.
     */
    @JvmField
    var streams: ArrayList<StreamDataModel>? = null

    /**
     * Read in onCreate from saved state or arguments. "live" and "radio" get their own handling;
     * any other value takes the general path.
     */
    @JvmField
    var type: String = ""
    /**
     * Its categoryId and categoryType go to fetchStreams. When it is null, empty strings are sent
     * instead.
     */
    @JvmField
    var selectedCategory: CategoryModel? = null
    /**
     * Mirrors the isStreamSmallView preference. It controls the side category panel in
     * updateMenuIcon and the column offsets in setupGridLayout.
     */
    @JvmField
    var smallView = true
    /**
     * False only for live content in liveItemType 1. In that case setupGridLayout ignores the
     * device column count and uses 1 or 2 columns.
     */
    @JvmField
    var listMode = true

    /**
     * Replaced with a new instance each time setupGridLayout runs.
     */
    private var gridLayoutManager: GridLayoutManager? = null

    var handler: Handler? = null
    var searchRunnable: Runnable? = null
    private var hasPendingLoad = false

    companion object {
        const val tag = 0
    }

    /** Whether the toolbar search bar is open (SearchBarClickListener toggles it). */
    @JvmField
    var searchOpen = false

    /**
     * Copy of the last list from categoriesLiveData. The selection dialog, the sort sheet and the
     * side panel all read it.
     */
    @JvmField
    var categories: ArrayList<CategoryModel>? = null

    /**
     * Saved state takes precedence over arguments, so the type survives recreation. A missing key
     * falls back to "movie".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(
            this, ViewModelFactory(DataRepository())
        )[CategoryViewModel::class.java]

        type = if (savedInstanceState != null) {
            savedInstanceState.getString("type") ?: "movie"
        } else {
            arguments?.getString("type") ?: "movie"
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under "type", the key onCreate reads back.
        outState.putString("type", type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching it to container; the fragment framework
        // attaches the returned root.
        binding = CategoriesBinding(null, inflater.inflate(R.layout.stream_layout, container, false))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the view cache so findViewCached does not return views from the destroyed
        // hierarchy.
        clearView()
    }

    override fun onPause() {
        super.onPause()
        // The ad containers stay hidden while paused, and the back arrow handler shows them again.
        findViewCached<RelativeLayout>(R.id.rl_ads)?.visibility = View.GONE
        findViewCached<RelativeLayout>(R.id.rl_ads2)?.visibility = View.GONE
    }

    /**
     * English defaults. onViewCreated replaces all four with localized strings before they reach
     * loadCategories.
     */
    private var recentWatchTitle = "Recent Watch"
    private var favoritesTitle = "FAVORITES"
    private var allTitle = "all"
    private var uncategoriesTitle = "UnCategories"

    /**
     * Order matters here. The toolbar and smallView are set first. setupViewTypeToggle fixes
     * listMode before setupGridLayout reads it, and both observers are attached before
     * loadCategories or loadStreams starts a fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Radio has no categories, so the layout toggle, drawer menu, category selector and side
        // panel are hidden, and a fixed title is shown instead.
        if (type == "radio") {
            binding.appbar.findViewById<ImageView>(R.id.ivMenu)?.visibility = View.GONE
            binding.appbar.findViewById<ImageView>(R.id.ivDrawerMenu)?.visibility = View.GONE
            binding.appbar.findViewById<LinearLayout>(R.id.ll_select_categories).visibility = View.GONE
            binding.sideCategories?.visibility = View.GONE
            binding.appbar.findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.radio)
            binding.appbar.findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
        } else {
            binding.appbar.findViewById<ImageView>(R.id.ivMenu)?.visibility = View.VISIBLE
            binding.appbar.findViewById<ImageView>(R.id.ivDrawerMenu)?.visibility = View.VISIBLE
            binding.appbar.findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        }

        binding.appbar.findViewById<View>(R.id.appBarTopStatus)?.visibility = View.VISIBLE

        // The selection dialog and the sort sheet both receive the current categories list and
        // report back through onCategorySelected, which reloads the streams.
        binding.appbar.findViewById<LinearLayout>(R.id.ll_select_categories)?.setOnClickListener {
            CategorySelectionDialog(categories) { category ->
                onCategorySelected(category)
            }.show(parentFragmentManager, "CategorySelectionDialog")
        }

        binding.appbar.findViewById<ImageView>(R.id.iv_sort)?.setOnClickListener {
            SortBottomSheetDialog(categories) { category ->
                onCategorySelected(category)
            }.show(parentFragmentManager, "SortDialog")
        }

        val sp = AppPrefs.prefs
        // Small view stays on unless the preference turns it off, including when AppPrefs.prefs is
        // null.
        smallView = sp?.getBoolean("isStreamSmallView", true) ?: (true)
        updateMenuIcon()

        binding.appbar.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            // The host activity has no navigation graph, so the arrow goes back as the back key does.
            requireActivity().onBackPressedDispatcher.onBackPressed()
            // The ad containers hidden in onPause are shown again after the back press is
            // dispatched.
            findViewCached<RelativeLayout>(R.id.rl_ads)?.visibility = View.VISIBLE
            findViewCached<RelativeLayout>(R.id.rl_ads2)?.visibility = View.VISIBLE
        }

        binding.appbar.findViewById<ImageView>(R.id.ivMenu)?.setOnClickListener {
            // The toggle saves the new choice, then rebuilds the grid before the adapter so the
            // list is reattached under the new span count.
            smallView = !smallView
            sp?.edit()?.putBoolean("isStreamSmallView", smallView)?.apply()
            updateMenuIcon()
            setupGridLayout()
            setupStreamAdapter()
        }

        // Localized titles replace the defaults before loadCategories receives them below.
        recentWatchTitle = getString(R.string.recent_watch)
        favoritesTitle = getString(R.string.favorites)
        allTitle = getString(R.string.all)
        uncategoriesTitle = getString(R.string.uncategories)

        // Setup search edittext
        binding.appbar.findViewById<EditText>(R.id.et_searchText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            // This field always filters with delayedLoad true through searchStreams, so lists of
            // 5000 or more items are filtered as well.
            override fun onTextChanged(query: CharSequence?, start: Int, before: Int, count: Int) {
                searchStreams(query.toString())
            }
        })

        binding.searchField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            // The in-layout field passes delayedLoad false, so filterStreams skips it once the
            // source list reaches 5000 items. It picks the channel filter with the same live and
            // liveItemType 1 test.
            override fun onTextChanged(query: CharSequence?, start: Int, before: Int, count: Int) {
                filterStreams(query.toString(), type == "live" && (AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1) == 1, false)
            }
        })

        // Shows or hides the toolbar search field. When the field was visible, hiding it clears
        // the text and runs the matching adapter filter with an empty query to bring back the full
        // list.
        binding.appbar.findViewById<ImageView>(R.id.ivSearch)?.setOnClickListener {
            val et = binding.appbar.findViewById<EditText>(R.id.et_searchText)
            val isEditTextGone = et.visibility == View.GONE
            et.visibility = if (isEditTextGone) View.VISIBLE else View.GONE
            if (!isEditTextGone) {
                "".also { et.setText(it) }

                // Reset filter to show all items
                if (type == "live" && sp?.getInt("liveItemType", 1) == 1) {
                    liveStreamAdapter?.filter?.filter("")
                } else {
                    streamAdapter?.getFilter()?.filter("")
                }
            }
        }

        // Unlike ivSearch, this button always closes the field, clearing both the text and the
        // filter.
        binding.appbar.findViewById<ImageView>(R.id.ivFinalSearch)?.setOnClickListener {
            val et = binding.appbar.findViewById<EditText>(R.id.et_searchText)
            "".also { et.setText(it) }
            et.visibility = View.GONE

            // Reset adapter filter to show all items
            if (type == "live" && sp?.getInt("liveItemType", 1) == 1) {
                liveStreamAdapter?.filter?.filter("")
            } else {
                streamAdapter?.getFilter()?.filter("")
            }
        }


        // setupViewTypeToggle must run first because it sets listMode, which setupGridLayout
        // reads.
        setupViewTypeToggle()
        setupGridLayout()

        // A new category list replaces the stored copy and rebuilds the side panel. For radio, the
        // fixed category is set and loaded. Otherwise the first category is selected, which
        // updates the toolbar label and fetches its streams. An empty or null list selects nothing
        // and starts no fetch.
        viewModel?.categoriesLiveData?.observe(viewLifecycleOwner) { it?.let { cats -> categories = ArrayList(cats); setupCategories(); if (type == "radio") { selectedCategory = CategoryModel().apply { categoryId = "-6"; categoryName =
            getString(R.string.radio); categoryType = "radio" }; loadStreams() } else if (!cats.isNullOrEmpty()) { selectedCategory = cats.firstOrNull(); onCategorySelected(selectedCategory) } } }
        // Each result is stored and handed to setupStreamAdapter. The progress bar is hidden even
        // when the list is null or empty.
        viewModel?.streamsLiveData?.observe(viewLifecycleOwner, {
            streams = it
            setupStreamAdapter()
            binding.progressBar.visibility = View.GONE
        })

        // Only non-radio types fetch categories. Radio skips straight to loadStreams with a fixed
        // category whose id is -6 and whose categoryType is "radio".
        if (type != "radio") {
            binding.progressBar.visibility = View.VISIBLE
            viewModel?.loadCategories(
                type, uncategoriesTitle, recentWatchTitle, favoritesTitle, allTitle
            )
        } else {
            selectedCategory = CategoryModel().apply {
                categoryId = "-6"
                categoryName = getString(R.string.radio)
                categoryType = "radio"
            }
            loadStreams()
        }

        // The image in the no-data layout is loaded on every view creation, whether or not that
        // layout is shown.
        val noDataGif : ImageView? = binding.noDataLayout.findViewById(R.id.gifImage)
        ImageLoader.loadGif(context, noDataGif)
    }

    /**
     * Both branches force filtering with delayedLoad true; they differ only in which adapter
     * filterStreams works on.
     */
    fun searchStreams(query: String) {
        if (type == "live" && (AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1) == 1) {
            filterStreams(query, true, true)
        } else {
            // Use the StreamAdapter filter
            filterStreams(query, false, true)
        }
    }

    /**
     * Keyed by view id. Entries outlive a view hierarchy until clearView empties the map, which
     * onDestroyView does.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view when one exists. Otherwise it searches the current view and caches
     * only a non-null result. It returns null when the fragment has no view or the id is not
     * found.
     */
    private fun <T : View> findViewCached(@IdRes id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache[id] as? T ?: view?.findViewById<T>(id)?.also {
            viewCache[id] = it
        }
    }

    // Clears the view cache when the fragment's view is destroyed
    override fun clearView() {
        viewCache.clear()
    }

    /**
     * Shows the progress bar and requests streams for this type and category. The result arrives
     * through streamsLiveData, whose observer hides the bar again.
     */
    fun loadStreams() {
        binding.progressBar.visibility = View.VISIBLE
        viewModel?.fetchStreams(
            type,
            selectedCategory?.categoryId ?: "",
            selectedCategory?.categoryType ?: ""
        )
    }

    /**
     * Returns early when there are no categories, no context, or an empty list. Each call builds a
     * new SideCategoryAdapter and passes selectedCategory as it stands at that moment.
     */
    fun setupCategories() {
        val cats = categories ?: return
        val ctx = context ?: return
        if (cats.isEmpty()) return

        binding.recyclerViewCategories?.apply {
            RecyclerLayoutHelper.setupLayoutManager(1, false, this)
        }

        categoryAdapter = SideCategoryAdapter(
            cats,
            ctx,
            type,
            selectedCategory,
            object : SideCategoryAdapter.CategoryClickListener {
                override fun onCategoryClick(category: CategoryModel) {
                    onCategorySelected(category)
                }
            })

        binding.recyclerViewCategories?.adapter = categoryAdapter

        // auto-scroll to selected category
        cats.forEachIndexed { index, category ->
            if (selectedCategory != null && selectedCategory?.categoryId == category.categoryId) {
                binding.recyclerViewCategories?.scrollToPosition(index)
            }
        }
    }

    /**
     * Null is ignored. Choosing the current category again still updates the label and refetches
     * its streams.
     */
    fun onCategorySelected(category: CategoryModel?) {
        if (category == null) return
        selectedCategory = category
        binding.appbar.findViewById<TextView>(R.id.tv_cat_selection)?.text = selectedCategory?.categoryName ?: ""
        loadStreams()
    }

    /**
     * Clears the laid-out views and the recycled pool first, so holders sized for the old span
     * count are not reused. The span count starts at 2 and stays 2 when there is no context.
     */
    fun setupGridLayout() {
        binding.recyclerView.removeAllViewsInLayout()
        binding.recyclerView.recycledViewPool.clear()
        val context = context
        var spanCount = 2
        context?.let { ctx ->
            if (listMode) {
                val baseColumns = AccountUtils.getColumnCount(ctx)
                // Example on a tablet with a base of 3. Live content in liveItemType 2 gives 3 - 2
                // = 1 column in small view and 2 otherwise. liveItemType 3 gives 5 or 4. Non-live
                // content gives 3 or 5.
                spanCount = if (AccountUtils.isTablet(ctx)) {
                    if (type == "live" && !AccountUtils.isTvDevice()) {
                        val itemType = AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1
                        if (itemType == 3) {
                            baseColumns + if (smallView) 2 else 1
                        } else {
                            baseColumns - (if (smallView) 2 else 1)
                        }
                    } else {
                        baseColumns + (if (smallView) 0 else 2)
                    }
                } else if (AccountUtils.isTvDevice(ctx)) {
                    ctx.let { ctx ->
                        if (type == "live" && !AccountUtils.isTvDevice()) {
                            if (smallView) {
                                val itemType = AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1
                                baseColumns - 1 + if (itemType == 3) 3 else 0
                            } else {
                                val itemType = AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1
                                baseColumns + if (itemType == 3) 3 else 0
                            }
                        } else {
                            baseColumns + if (smallView) 1 else 2
                        }
                    }
                } else {
                    // On a phone with a base of 2, non-live content gets 3 columns, and live
                    // content gets 4 in liveItemType 3 or 2 otherwise.
                    ctx.let { ctx ->
                        if (type == "live") {
                            val itemType = AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1
                            baseColumns + if (itemType == 3) 2 else 0
                        } else {
                            baseColumns + 1
                        }
                    }
                }
            } else {
                // With listMode off, only the device kind counts: 2 columns on tablets and TVs, 1
                // everywhere else.
                spanCount = if (AccountUtils.isTablet(ctx) || AccountUtils.isTvDevice(ctx)) 2 else 1
            }
            // The subtractions above can reach zero or less, for example a tablet base of 2 minus
            // 2. GridLayoutManager needs a span count of at least 1.
            if (spanCount <= 0) spanCount = 1
        }
        gridLayoutManager = GridLayoutManager(context, spanCount)
        binding.recyclerView.layoutManager = gridLayoutManager
    }

    /**
     * The menu icon follows smallView, and the side panel is shown only in small view. For radio,
     * the panel stays as onViewCreated left it.
     */
    fun updateMenuIcon() {
        context?.let { ctx ->
            val menuIcon = if (smallView) R.drawable.ic_cross else R.drawable.ic_menu_unselected
            binding.appbar.findViewById<ImageView>(R.id.ivMenu)
                ?.setImageDrawable(AppCompatResources.getDrawable(ctx, menuIcon))
        }
        if (type != "radio") {
            binding.sideCategories?.visibility = if (smallView) View.VISIBLE else View.GONE
        }
    }

    fun setupStreamAdapter() {
        val liveItemType = AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1
        // Uses the same split as searchStreams: live with type 1 uses ChannelListAdapter, and
        // everything else uses StreamAdapter. A null stream list leaves the current
        // adapter and visibility untouched. Once an adapter exists, later data is passed to
        // updateList instead of building a new adapter.
        if (type == "live" && liveItemType == 1) {
            context?.let { ctx ->
                streams?.takeIf { it.isNotEmpty() }?.let { streamsList ->
                    setContentVisible(true)
                    if (liveStreamAdapter != null) {
                        liveStreamAdapter?.updateList(streamsList)
                        // The filters search this category's channels, not the first one's.
                        liveStreamAdapter?.originalChannels = ArrayList(streamsList)
                        // Another layout's adapter or a new view may hold the list.
                        binding.recyclerView.adapter = liveStreamAdapter
                    } else {
                        liveStreamAdapter = ChannelListAdapter(
                            ctx, streamsList, null, selectedCategory, false,
                            StreamCallback(ctx, this))
                        binding.recyclerView.adapter = liveStreamAdapter
                        // Registered once, with the adapter, so observers do not pile up.
                        liveStreamAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                            override fun onChanged() {
                                binding.noDataLayout.visibility = if (liveStreamAdapter?.itemCount == 0) View.VISIBLE else View.GONE
                            }
                        })
                    }
                }
                // An empty list empties the shown channels and shows the no-data layout.
                streams?.takeIf { it.isEmpty() }?.let {
                    liveStreamAdapter?.updateList(ArrayList())
                    binding.recyclerView.adapter = liveStreamAdapter
                    binding.noDataLayout.visibility = View.VISIBLE
                }
            }
            return
        }
        streams?.takeIf { it.isNotEmpty() }?.let { streamsList ->
            setContentVisible(true)
            if (streamAdapter != null) {
                streamAdapter?.updateList(streamsList)
                // Another layout's adapter or a new view may hold the list.
                binding.recyclerView.adapter = streamAdapter
            } else {
                context?.let { ctx ->
                    streamAdapter = StreamAdapter(
                        streamsList, ctx, type,
                        selectedCategory?.categoryId,
                        showUnlockHintDialog = true,
                        callback = StreamClickListener(ctx)
                    )
                    // The pool is cleared before the new adapter is attached, so holders from an
                    // earlier adapter are not reused.
                    binding.recyclerView.recycledViewPool.clear()
                    binding.recyclerView.adapter = streamAdapter
                    // Registered once, with the adapter, so observers do not pile up.
                    streamAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                        override fun onChanged() {
                            binding.noDataLayout.visibility = if (streamAdapter?.itemCount == 0) View.VISIBLE else View.GONE
                        }
                    })
                }
            }
        }
        // An empty list empties the shown streams and shows the no-data layout.
        streams?.takeIf { it.isEmpty() }?.let {
            // Passes the empty list itself. If no StreamAdapter exists yet, the RecyclerView's
            // adapter becomes null and only the no-data layout shows.
            streamAdapter?.updateList(it)
            binding.recyclerView.adapter = streamAdapter
            binding.noDataLayout.visibility = View.VISIBLE
        }
    }

    /**
     * listMode follows liveItemType only for live content; every other type forces it to true and
     * hides the toggle. The icon shows the current mode: 1 uses ic_grid_epg, 2 uses ic_grid_view,
     * 3 uses ic_list_view, and any other value uses ic_grid_view.
     */
    fun setupViewTypeToggle() {
        listMode = (AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1) != 1
        if (type == "live") {
            binding.appbar.findViewById<ImageView>(R.id.iv_type)?.visibility = View.VISIBLE
            context?.let { ctx ->
                val listIcon: Drawable? = AppCompatResources.getDrawable(ctx,
                    when (AppPrefs.prefs?.getInt("liveItemType", 1) ?: 1) {
                        1 -> R.drawable.ic_grid_epg
                        2 -> R.drawable.ic_grid_view
                        3 -> R.drawable.ic_list_view
                        else -> R.drawable.ic_grid_view
                    }
                )
                binding.appbar.findViewById<ImageView>(R.id.iv_type)?.setImageDrawable(listIcon)
            }
        } else {
            listMode = true
            binding.appbar.findViewById<ImageView>(R.id.iv_type)?.visibility = View.GONE
        }

        // Installed for every type, but it acts only on live content. Each click moves
        // liveItemType from 1 to 2, 2 to 3, and anything else to 1, saves it, then rebuilds the
        // grid and the adapter. Without AppPrefs.prefs, the mode becomes 1 and nothing is saved.
        binding.appbar.findViewById<ImageView>(R.id.iv_type)?.setOnClickListener {
            if (type == "live") {
                val nextMode = AppPrefs.prefs?.let { prefs ->
                    when (prefs.getInt("liveItemType", 1)) { 1 -> 2; 2 -> 3; else -> 1 }.also { prefs.edit().putInt("liveItemType", it).apply() }
                } ?: 1
                listMode = nextMode != 1
                context?.let { ctx ->
                    binding.appbar.findViewById<ImageView>(R.id.iv_type)?.setImageDrawable(
                        AppCompatResources.getDrawable(ctx, when (nextMode) {
                            1 -> R.drawable.ic_grid_epg; 2 -> R.drawable.ic_grid_view; 3 -> R.drawable.ic_list_view; else -> R.drawable.ic_grid_view
                        })
                    )
                }
                setupGridLayout()
                setupStreamAdapter()
            }
        }
    }

    /**
     * Showing content reveals the list and, except for radio, the category selector. Hiding it
     * also hides the side panel, whose visibility is otherwise set by updateMenuIcon.
     */
    fun setContentVisible(isVisible: Boolean){
        if (isVisible) {
            binding.noDataLayout.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            if(type != "radio") {
                binding.appbar.findViewById<LinearLayout>(R.id.ll_select_categories)?.visibility = View.VISIBLE
            }
        } else {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            binding.appbar.findViewById<LinearLayout>(R.id.ll_select_categories)?.visibility = View.GONE
            binding.sideCategories?.visibility = View.GONE
        }
    }

    /**
     * Filtering runs only if the chosen adapter exists, holds a non-empty original list, and is
     * not already filtering. Lists of 5000 items or more are filtered only when delayedLoad is
     * true. For example, 4999 channels filter from either field, but 5000 filter only from the
     * toolbar field. Each call creates a new filter object for the query.
     */
    fun filterStreams(query: String, isLiveChannels: Boolean, delayedLoad: Boolean) {
        if (isLiveChannels) {
            liveStreamAdapter?.let { adapter ->
                if (adapter.originalChannels?.isNotEmpty() == true) {
                    if (adapter.originalChannels!!.size < 5000 || delayedLoad) {
                        if (!adapter.isFiltering) {
                            ChannelListAdapter.ChannelFilter(adapter).filter(query)
                        }
                    }
                }
            }
        } else {
            streamAdapter?.let { adapter ->
                if (adapter.originalStreams?.isNotEmpty() == true) {
                    if (adapter.originalStreams!!.size < 5000 || delayedLoad) {
                        if (!adapter.isFiltering) {
                            StreamAdapter.StreamFilter(adapter).filter(query)
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap on a stream opens AddToPlaylistDialog for that model, using the context given when the
     * adapter was built. Because it is a nested class, not an inner one, it holds only that
     * context and not the fragment.
     */
    class StreamClickListener(private val context: Context) : StreamAdapter.ItemCallback {
        override fun onStreamClick(model: StreamDataModel) {
            AddToPlaylistDialog.open(context, model, PlayerCallback())
        }

        class PlayerCallback : CompletionCallback {
            override fun onComplete() {
            }
        }

        override fun onTypeChanged(type: String?) {}
        override fun onIndexChanged(index: Int) {}
    }
}

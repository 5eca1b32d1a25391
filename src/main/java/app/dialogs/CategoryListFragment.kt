/*
 * Shows a list of categories for one content type, movie by default, and routes taps: the search
 * icon opens a search screen, the sort icon opens a sort dialog, and a category tap opens
 * StreamActivity with that category. On view creation it asks CategoryViewModel to load categories
 * using the localized special titles, and each LiveData emission rebuilds the adapter through
 * updateEmptyState. Views are looked up through findCachedView and held in viewCache until
 * onDestroyView empties it. The type survives recreation through the saved-state bundle.
 */
package app.dialogs

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.CategoryAdapter
import app.data.DataRepository
import app.playback.CategoryViewModel
import app.ui.AccountUtils
import app.ui.DialogHelper
import app.ui.ImageLoader
import app.helpers.RecyclerLayoutHelper
import app.factory.ViewModelFactory
import com.velbevel.devplayer.activities.StreamActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R

class CategoryListFragment :
    Fragment(), View.OnClickListener, CategoryAdapter.OnCategoryClickListener {

    /**
     * Maps view ids to views found in the current layout; findCachedView fills it lazily and
     * onDestroyView empties it.
     */
    val viewCache = mutableMapOf<Int, View>()

    /* ================= FIELDS ================= */

    @JvmField
    var categories: ArrayList<CategoryModel>? = null
    /**
     * A new instance replaces this one on each non-empty emission in updateEmptyState.
     * CacheClearCallback calls notifyDataSetChanged on it, and pull-to-refresh clears its filter.
     */
    var categoryAdapter: CategoryAdapter? = null
    /**
     * Content type key, such as movie, series or live, used for the sort key, the load request,
     * and the extras sent to StreamActivity.
     */
    @JvmField
    var type: String = "movie"

    /* ================= TITLES ================= */

    var recentWatchTitle = "Recent Watch"
    /**
     * These defaults, like recentWatchTitle above, are replaced with string resources in
     * onViewCreated before being passed to loadCategories.
     */
    var favoritesTitle = "FAVORITES"
    var allTitle = "all"
    var uncategoriesTitle = "UnCategories"

    /**
     * Obtained through ViewModelProvider, so it is scoped to this fragment and kept across
     * configuration changes.
     */
    var viewModel: CategoryViewModel? = null

    /* ================= LIFECYCLE ================= */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, ViewModelFactory(DataRepository()))
            .get(CategoryViewModel::class.java)

        // A saved bundle takes precedence over the arguments, and a missing value in either falls
        // back to movie.
        type = if (savedInstanceState != null) {
            savedInstanceState.getString("type") ?: "movie"
        } else {
            arguments?.getString("type") ?: "movie"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_cat,
            container,
            false
        )

    override fun onDestroyView() {
        super.onDestroyView()
        // Views from the destroyed layout must not be returned by later lookups, so the cache is
        // emptied along with the view.
        viewCache.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the type under the same key that onCreate and onViewCreated read back.
        outState.putString("type", type)
    }

    /* ================= VIEW CREATED ================= */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the type again from saved state, using the same fallback as onCreate.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type") ?: "movie"
        }

        findCachedView(R.id.iv_search)?.setOnClickListener(this)
        findCachedView(R.id.iv_sort)?.setOnClickListener(this)

        // The layout manager is set before any adapter is attached; updateLayoutManager picks
        // between a grid and a list.
        updateLayoutManager()
        (findCachedView(R.id.recyclerView) as RecyclerView?)?.setHasFixedSize(true)

        ImageLoader.loadGif(context, findCachedView(R.id.gifImage) as ImageView?)

        // Localized titles are read once the view exists and are passed to loadCategories below.
        recentWatchTitle = getString(R.string.recent_watch)
        favoritesTitle = getString(R.string.favorites)
        allTitle = getString(R.string.all)
        uncategoriesTitle = getString(R.string.uncategories)

        // Ensures categories is non-null before the first emission. The observer later overwrites
        // it, possibly with an empty or null list.
        if (categories == null) {
            categories = arrayListOf()
        }

        (findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.apply {
            setColorSchemeResources(R.color.colorAccent)
            setProgressBackgroundColorSchemeResource(R.color.colorWhite)
            // Pull-to-refresh only clears the adapter filter; before the first non-empty list
            // creates an adapter there is none to clear. Nothing reloads, so the spinner stops.
            setOnRefreshListener {
                categoryAdapter?.filter?.filter("")
                isRefreshing = false
            }
        }

        findCachedView(R.id.recyclerView)?.visibility = View.VISIBLE
        findCachedView(R.id.includeNoDataLayout)?.visibility = View.GONE

        // Tied to viewLifecycleOwner, so emissions stop with the view. Each emission replaces
        // categories, rebuilds or hides the list through updateEmptyState, and hides the loading
        // spinner.
        viewModel?.categoriesLiveData?.observe(viewLifecycleOwner) { list ->
            categories = list
            updateEmptyState()
            findCachedView(R.id.include_progress_bar)?.visibility = View.GONE
        }

        // Hidden when the categories arrive; later the adapter observer toggles it.
        findCachedView(R.id.include_progress_bar)?.visibility = View.VISIBLE

        // Starts the load for the current type; results come back only through the observer above.
        viewModel?.loadCategories(type, uncategoriesTitle, recentWatchTitle, favoritesTitle, allTitle)
    }

    /* ================= CLICK ================= */

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.iv_search -> {
                // The search screen is StreamActivity started with action_search and the current
                // type.
                val intent = Intent(context, StreamActivity::class.java)
                intent.action = "action_search"
                intent.putExtra("type", type)
                startActivity(intent)
            }

            // The dialog gets this type's sort key and a CacheClearCallback. On reload, that
            // callback either clears the cached categories or redraws the adapter.
            R.id.iv_sort -> {
                context?.let {
                    DialogHelper.showSortDialog(
                        it,
                        AccountUtils.getSortKey(type),
                        CacheClearCallback(this)
                    )
                }
            }
        }
    }

    override fun onCategoryClick(category: CategoryModel) {
        startActivity(
            Intent(context, StreamActivity::class.java).apply {
                // Tags the tapped model itself with the fragment type before it goes into the
                // extras, so the object held in the list is changed too.
                category.categoryType = this@CategoryListFragment.type
                putExtra("model", category)
            }
        )
    }

    /* ================= CONFIG ================= */

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The layout manager is rebuilt on every configuration change.
        updateLayoutManager()
    }

    /* ================= HELPERS ================= */

    fun findCachedView(id: Int): View? {
        // Returns the cached view, or looks it up in the current view and caches it. A miss, for
        // example when there is no view yet, returns null and is not cached, so the next call
        // tries again.
        var cachedView: View? = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    fun updateEmptyState() {
        // Skipped when detached, since requireContext below would throw.
        if (context == null) return

        if (!categories.isNullOrEmpty()) {
            findCachedView(R.id.includeNoDataLayout)?.visibility = View.GONE
            findCachedView(R.id.recyclerView)?.visibility = View.VISIBLE

            // A new adapter is created on every non-empty emission, wrapping the categories list
            // itself.
            categoryAdapter = CategoryAdapter(
                requireContext(),
                categories!!,
                type,
                this
            )

            (findCachedView(R.id.recyclerView) as RecyclerView?)?.adapter = categoryAdapter
            // Each new adapter gets its own observer. After a full data change, the spinner shows
            // when the adapter has zero items and hides otherwise.
            categoryAdapter?.registerAdapterDataObserver(object :
                RecyclerView.AdapterDataObserver() {
                override fun onChanged() {

                    findCachedView(R.id.include_progress_bar)?.visibility =
                        if (categoryAdapter?.itemCount == 0) View.VISIBLE else View.GONE

                }
            })
        } else {
            // A null or empty list shows the no-data layout and hides the list, leaving any
            // earlier adapter attached but invisible.
            findCachedView(R.id.includeNoDataLayout)?.visibility = View.VISIBLE
            findCachedView(R.id.recyclerView)?.visibility = View.GONE
        }
    }

    /**
     * First installs a vertical LinearLayoutManager, so the list has one even when detached. With
     * a context, TV or tablet devices switch to a two-column grid, and other devices defer to
     * RecyclerLayoutHelper with 1 and false.
     */
    fun updateLayoutManager() {
        (findCachedView(R.id.recyclerView) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val ctx = context ?: return

        if (AccountUtils.isTvDevice(ctx) || AccountUtils.isTablet(ctx)) {
            (findCachedView(R.id.recyclerView) as RecyclerView?)?.layoutManager =
                GridLayoutManager(ctx, 2)
        } else {
            (findCachedView(R.id.recyclerView) as RecyclerView?)?.let {
                RecyclerLayoutHelper.setupLayoutManager(
                    1,
                    false,
                    it
                )
            }
        }
    }
}

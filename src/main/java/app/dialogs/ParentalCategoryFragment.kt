/*
 * Lists categories of one type, passed in through the newInstance arguments, with a
 * ParentalCategoryAdapter. On view creation it registers a LiveData observer, shows only the
 * progress bar, and launches a CategoryLoadTask built around the view model. Each emission hides
 * the progress bar and shows either a freshly built adapter or the no-data layout. Views are
 * fetched through findCachedView and held in viewCache until onDestroyView empties it.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ParentalCategoryAdapter
import app.data.DataRepository
import app.playback.CategoryRequest
import app.playback.CategoryViewModel
import app.ui.CategoryLoadTask
import app.factory.ViewModelFactory
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ParentalCategoryFragment :
    Fragment(){

    companion object {

        /**
         * Stores the type under the "type" argument key that onCreate reads back.
         */
        fun newInstance(type: String) = ParentalCategoryFragment().apply {
            arguments = Bundle().apply {
                putString("type", type)
            }
        }
    }

    /* ================= FIELDS ================= */
    @JvmField
    var type: String = ""
    @JvmField
    var categories: ArrayList<CategoryModel>? = null
    @JvmField
    var categoryAdapter: ParentalCategoryAdapter? = null

    var viewModel: CategoryViewModel? = null
    /**
     * Holds views of the current layout only; onDestroyView empties it.
     */
    val viewCache = mutableMapOf<Int, View>()

    /* ================= LIFECYCLE ================= */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The type comes only from the arguments, with no saved-state lookup. A missing value
        // leaves it empty, and that empty type is then sent as both type and action.
        type = arguments?.getString("type") ?: ""

        viewModel = ViewModelProvider(this, ViewModelFactory(DataRepository()))
            .get(CategoryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_parental_category,
            container,
            false
        )

    override fun onDestroyView() {
        super.onDestroyView()
        // Views from the destroyed layout must not be served to the next layout, so the cache is
        // emptied along with the view.
        viewCache.clear()
    }

    /* ================= VIEW CREATED ================= */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so emissions stop when the view is destroyed. Every
        // emission, empty or not, hides the progress bar first.
        viewModel?.categoriesLiveData?.observe(viewLifecycleOwner) { list ->
            findCachedView(R.id.include_progress_bar)?.visibility = View.GONE
            categories = list
            if (!categories.isNullOrEmpty()) {
                findCachedView(R.id.includeNoDataLayout)?.visibility = View.GONE
                findCachedView(R.id.recyclerView)?.visibility = View.VISIBLE

                // A new adapter replaces the old one on each non-empty emission, wrapping the
                // emitted list itself.
                categoryAdapter = ParentalCategoryAdapter(
                    categories!!,
                    requireContext(),
                    type,
                )

                (findCachedView(R.id.recyclerView) as RecyclerView?)?.adapter = categoryAdapter
            } else {
                // A null or empty list shows the no-data layout and hides the list.
                findCachedView(R.id.includeNoDataLayout)?.visibility = View.VISIBLE
                findCachedView(R.id.recyclerView)?.visibility = View.GONE
            }
        }

        // Until the first emission arrives, only the progress bar is visible.
        findCachedView(R.id.includeNoDataLayout)?.visibility = View.GONE
        findCachedView(R.id.recyclerView)?.visibility = View.GONE
        findCachedView(R.id.include_progress_bar)?.visibility = View.VISIBLE

        // ===== LOAD CATEGORY =====
        viewModel?.let { vm ->
            val request = CategoryRequest(
                engine = vm,
                type = type,
                action = type
            )
            // The load runs on the main dispatcher; the type serves as both type and action.
            CoroutineScope(Dispatchers.Main).launch { CategoryLoadTask(request)() }
        }
    }

    /* ================= UI ================= */

    fun findCachedView(id: Int): View? {
        // A miss returns null and is not cached, so a lookup made before the view exists is
        // retried on the next call.
        var cachedView: View? = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }
}

/*
 * Shows a full-screen, transparent dialog that lists live channel categories and loads the
 * channels of the selected one. newInstance packs a stream and a category into the arguments,
 * onCreate reads them back and takes the CategoryViewModel shared by the activity, and
 * onViewCreated picks the starting category, wires the buttons, subscribes to the view model's
 * category and stream LiveData and starts the category load. scrollToSelectedCategory,
 * setupCategoryList and loadStreams all work on the same categories list and currentCategory, and
 * the category list's click callback feeds back into loadStreams. Views are reached through
 * findCachedView, whose cache is emptied in onDestroyView.
 */
package app.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CategoryDialogAdapter
import app.adapters.ChannelListAdapter
import app.data.DataRepository
import app.listeners.ActivityClickListener
import app.listeners.ResultDispatcher
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.playback.CategoryViewModel
import app.playback.LiveChannelCategoryCoroutine
import app.ui.CategoryLoadTask
import app.factory.ViewModelFactory
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.CategoryStreamModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveCategoryDialogFragment : DialogFragment() {

    /**
     * Passed to setStyle in onCreate, so a new value only takes effect if set before the fragment
     * is created; 1 is DialogFragment.STYLE_NO_TITLE.
     */
    var dialogStyle: Int = 1
    var themeResId: Int = R.style.transparentDialogStyle
    @JvmField
    var categories: ArrayList<CategoryModel> = ArrayList()
    @JvmField
    var categoryIndex: Int = DEFAULT_VALUE
    @JvmField
    var channelAdapter: ChannelListAdapter? = null
    var initialCategory: CategoryModel? = null
    @JvmField
    var currentCategory: CategoryModel? = null
    var categoryAdapter: CategoryDialogAdapter? = null
    var favouriteText: String = "FAVORITES"
    var unCategoryText: String = "UnCategories"
    @JvmField
    var streamData: StreamDataModel? = null
    @JvmField
    var streams: ArrayList<StreamDataModel> = ArrayList()
    var viewModel: CategoryViewModel? = null
    /**
     * Maps view ids to views already found in the current view tree; only successful lookups are
     * stored.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val style = dialogStyle
        val theme = themeResId

        // Style 2 or 3 alone would pick the panel theme, but a non-zero themeResId replaces it, so by
        // default transparentDialogStyle wins.
        setStyle(style, theme)
        // Scoped to the activity, so every fragment of that activity asking for CategoryViewModel
        // gets this same instance and its LiveData outlives the dialog.
        viewModel = ViewModelProvider(requireActivity(), ViewModelFactory(DataRepository())).get(CategoryViewModel::class.java)
        // Read under the same "model" key that newInstance writes.
        val model = arguments?.getParcelable<CategoryStreamModel>("model")
        streamData = model?.streamData
        initialCategory = model?.category
        // Both parts of the model must be present; otherwise the window is left untouched and
        // the dialog is dismissed instead.
        if (model?.streamData != null && model.category != null) {
            this.dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.dialog?.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
        } else {
            dismiss()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_cat_dialoge_fragment, container, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed tree, so they are dropped here; a recreated
        // view then gets fresh lookups instead of detached views.
        viewCache.clear()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        try {
            bundle.putParcelable("model", streamData)
            bundle.putParcelable("model", currentCategory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()

        // Once this callback runs, the window fills the screen both ways, replacing the wrap-width
        // layout set in onCreate.
        this.dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new object is made here, so currentCategory is non-null from this point even before
        // the category list arrives.
        currentCategory = CategoryModel()
        // A caller category with id "-3" is kept as the starting id; in every other case the
        // stream's own category id is used, which may be null if streamData is null.
        if(initialCategory!=null && initialCategory!!.categoryId=="-3"){
            currentCategory!!.categoryId="-3"
        } else {
            currentCategory!!.categoryId=streamData?.categoryId
        }

        (findCachedView(R.id.ivPrev) as ImageView?)?.setOnClickListener(ActivityClickListener(this, 15))
        (findCachedView(R.id.ivNext) as ImageView?)?.setOnClickListener(ViewClickHandler(this, 16))
        (findCachedView(R.id.ivBack) as ImageView?)?.setOnClickListener(ViewClickDispatcher(this, 21))

        favouriteText = getString(R.string.favorites)
        unCategoryText = getString(R.string.uncategories)

        // Both observers use the fragment, not viewLifecycleOwner, as lifecycle owner, so they
        // stay registered until the fragment itself is destroyed.
        viewModel?.categoriesLiveData?.observe(this, CallbackHandler(this, 1))
        viewModel?.streamsLiveData?.observe(this, ResultDispatcher(this, 3))

// Update the UI to show the progress bar
        findCachedView(R.id.include_progress_bar)?.visibility = View.VISIBLE

        val categoryViewModel = viewModel
        if (categoryViewModel != null) {
            try {
                // Start the coroutine to load the data
                val task = CategoryLoadTask(
                    LiveChannelCategoryCoroutine(
                        categoryViewModel,
                        unCategoryText,
                        favouriteText
                    )
                )

                // launch returns at once, so onViewCreated finishes before the task does; the task
                // itself runs on the main dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    task()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If building or launching the task throws, null is passed to categoriesLiveData
                // so its observer still gets a result.
                categoryViewModel.categoriesLiveData.value = null
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touching outside the window or pressing back cancels the dialog.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        // Standardize the dialog window features
        val window = dialog.window
        if (window != null) {
            // requestFeature has to be called before the window gets its content, which is why it
            // is done here, before onCreateView's layout is attached.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.0f)
        }

        return dialog
    }

    fun getCachedView(id: Int): View? = findCachedView(id)

    // Looks a view up by id in the fragment's view, caching every hit
    fun findCachedView(id: Int): View? {
        val viewCache = this.viewCache
        var view = viewCache[id]
        if (view == null) {
            val root = this.view
            if (root != null) {
                view = root.findViewById<View>(id)
                if (view != null) {
                    viewCache[id] = view
                    return view
                }
            }
            view = null
        }
        return view
    }

    /**
     * Needs categories and currentCategory to be filled first: the adapter gets both, and a click
     * replaces currentCategory and reloads streams through loadStreams.
     */
    fun setupCategoryList() {
        (findCachedView(R.id.recyclerViewCat) as RecyclerView?)?.let {
            it.setLayoutManager(
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            )
        }

        context?.let { context ->
            // Initialize CategoryDialogAdapter
            categoryAdapter = CategoryDialogAdapter(
                categories,
                context,
                currentCategory,
                findCachedView(R.id.recyclerViewCat) as RecyclerView?,
                "live",
                object : CategoryDialogAdapter.CategoryClickCallback {
                    override fun onCategorySelected(categoryModel: CategoryModel) {
                        currentCategory = categoryModel
                        loadStreams()
                    }
                }
            )

            (findCachedView(R.id.recyclerViewCat) as RecyclerView?)?.adapter = categoryAdapter

            // Scroll to the current category
            for (i in 0 until categories.size - 1) {
                // Ids are compared as values; with ids "1", "5", "9" and current "5", the list
                // scrolls to position 1.
                if (currentCategory?.categoryId == categories[i].categoryId) {
                    (findCachedView(R.id.recyclerViewCat) as RecyclerView?)?.scrollToPosition(i)
                    break
                }
            }
        }
    }

    /**
     * Shows the progress bar before asking the view model for streams of currentCategory; a null
     * category id is passed through unchanged.
     */
    fun loadStreams() {
        findCachedView(R.id.include_progress_bar)?.visibility = View.VISIBLE
        viewModel?.fetchStreams(
            "live",
            currentCategory?.categoryId,
            "live"
        )
    }


    /**
     * A current id of "-3" scrolls to the top; otherwise the first category whose id equals the
     * stream's becomes currentCategory, gets enabled set to true and is scrolled to, e.g. stream
     * id "9" in "1", "5", "9" selects index 2. The list is then built and streams loaded, but if
     * streamData is null, the !! throws inside the loop, the catch logs it, and both of those
     * steps are skipped.
     */
    fun scrollToSelectedCategory() {
        try {
            // Handle the selected category and scrolling logic here
            if (currentCategory != null && currentCategory!!.categoryId == "-3") {
                (findCachedView(R.id.recyclerViewCat) as RecyclerView?)?.scrollToPosition(0)

            } else {
                // Find and scroll to the selected category
                for (i in categories.indices) {
                    // categoryId is compared with the stream's id, using DEFAULT_VALUE only when
                    // the stream's id is null.
                    if (categories[i].categoryId == streamData!!.categoryId ?: DEFAULT_VALUE) {
                        currentCategory = categories[i]
                        currentCategory!!.enabled = true
                        (findCachedView(R.id.recyclerViewCat) as RecyclerView?)?.scrollToPosition(i)
                        break
                    }
                }
            }

            // Setup the category list after scrolling
            setupCategoryList()

            // Load channels for the selected category
            loadStreams()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Packs the stream and the category into one CategoryStreamModel under the "model" key. A
         * null category makes onCreate dismiss it rather than open the dialog.
         */
        @JvmStatic
        fun newInstance(
            streamData: StreamDataModel,
            category: CategoryModel?
        ): LiveCategoryDialogFragment {
            // Only the arguments bundle is set here; fields such as dialogStyle keep their
            // defaults.
            val f = LiveCategoryDialogFragment()

            val args = Bundle()
            args.putParcelable(
                "model",
                CategoryStreamModel().apply {
                    this.category = category
                    this.streamData = streamData
                })
            f.arguments = args
            return f
        }
    }
}

/*
 * Hosts a CategoryListFragment for one content type read from the launching intent and wires the
 * header buttons. onCreate builds the fragment, passes the type in its arguments, sets the title
 * and commits the fragment into the container. filterCategories forwards a search keyword to the
 * fragment's adapter filter.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.view.View
import app.adapters.CategoryAdapter
import app.dialogs.CategoryListFragment
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.ViewClickHandler
import com.velbevel.firepremium.R
import kotlinx.android.synthetic.main.activity_category.*

class CategoryActivity : BaseActivity() {
    // Set in onCreate before the fragment is committed; filterCategories does nothing while it is
    // null.
    var categoryFragment: CategoryListFragment? = null
    @JvmField
    var searchOpen  =  false

     @JvmField
     var contentType: String = ""


    companion object{
        const val zeroValue  = 0
    }

    fun filterCategories(keyword: String) {
        val fragment = categoryFragment ?: return

        // The filter runs only if the fragment's adapter and its filter both exist; otherwise the
        // keyword is dropped.
        fragment.categoryAdapter?.filter?.filter(keyword)
    }

    /** The search toggle's name for [filterCategories] (ViewClickDispatcher 5). */
    fun applySearch(keyword: String) = filterCategories(keyword)

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        // A missing extra becomes movie, but an extra that is present and empty stays empty. In
        // that case the bundle carries no type and the when below sets no title.
        contentType = intent
            .getStringExtra("type")
            ?: "movie"

        val categoryFragment = CategoryListFragment()

        val bundle = Bundle().apply {
            if (contentType.isNotEmpty()) {
                putString("type", contentType)
            }
        }

        categoryFragment.arguments = bundle
        this.categoryFragment = categoryFragment

        tv_title?.visibility = View.VISIBLE
        // Any type other than series, live or movie leaves the title text from the layout.
        when (contentType) {
            "series" -> tv_title?.text = getString(R.string.series)
            "live" -> tv_title?.text = getString(R.string.live)
            "movie" -> tv_title?.text = getString(R.string.movies)
        }

        // commit schedules the transaction, so the fragment is not yet attached when onCreate
        // returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, categoryFragment)
            .commit()

        tv_time?.visibility = View.VISIBLE
        tv_date?.visibility = View.VISIBLE
        ll_option?.visibility = View.VISIBLE
        ll_select_categories?.visibility = View.GONE

        ivBack?.setOnClickListener(ClickDispatcher(this, 5))
        ivSearch?.setOnClickListener(ActivityClickListener(this, 5))
        iv_sort?.setOnClickListener(ViewClickHandler(this, 5))

    }
}

/*
 * Lists six delete options (watch history and favourites for movies, series and live) and asks for
 * confirmation before acting on a tapped one. onCreate fills the list through IconItems.addItem
 * and hands it to DeleteAdapter. Taps come back through onDeleteRequested, which opens a
 * confirmation dialog carrying a ClearFavouritesAction for that item. Back goes to ClickDispatcher
 * with code 6, and ads reload on each resume.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import app.ui.IconItems
import androidx.lifecycle.ViewModelProvider
import app.adapters.DeleteAdapter
import app.listeners.BaseActivity
import app.listeners.ClearFavouritesAction
import app.listeners.ClickDispatcher
import app.playback.CategoryViewModel
import app.ui.DialogHelper
import com.velbevel.firepremium.R
import app.interfaces.DeleteListener
import models.IconItem
import app.data.DataRepository
import app.factory.ViewModelFactory
import app.helpers.RecyclerLayoutHelper
import kotlinx.android.synthetic.main.activity_clear.*

class ClearActivity : BaseActivity(), DeleteListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear)

        val repository = DataRepository()
        // ViewModelProvider keeps one CategoryViewModel per activity across configuration changes.
        // The factory is given a new DataRepository each time onCreate runs.
        val categoryViewModel =
            ViewModelProvider(
                /* owner = */ this,
                /* factory = */ ViewModelFactory(repository)
            )[CategoryViewModel::class.java]

        tv_title?.text = getString(R.string.delete)
        ivBack?.setOnClickListener(ClickDispatcher(this, 6))
        // The heading is the delete string and the favourites string joined by one space.
        val deleteFav =   "${getString(R.string.delete)} ${getString(R.string.favorites)}"

        textDeleteFav?.text = deleteFav
        recyclerView?.let { RecyclerLayoutHelper.setupLayoutManager(1, false, it) }

        // iconList goes to each IconItems.addItem call and then to DeleteAdapter. No other code here writes to
        // it. Ids 1–3 go with the watch strings and 4–6 with the favourite strings, one per type
        // in each group.
        val iconList = ArrayList<IconItem>()
        IconItems.addItem(
            this,
            R.string.delete_movie_watch,
            "getString(R.string.delete_movie_watch)",
            1,
            "movie",
            iconList
        )
        IconItems.addItem(
            this,
            R.string.delete_series_watch,
            "getString(R.string.delete_series_watch)",
            2,
            "series",
            iconList
        )
        IconItems.addItem(
            this,
            R.string.delete_live_watch,
            "getString(R.string.delete_live_watch)",
            3,
            "live",
            iconList
        )
        IconItems.addItem(
            this,
            R.string.delete_movie_fav,
            "getString(R.string.delete_movie_fav)",
            4,
            "movie",
            iconList
        )
        IconItems.addItem(
            this,
            R.string.delete_series_fav,
            "getString(R.string.delete_series_fav)",
            5,
            "series",
            iconList
        )
        IconItems.addItem(
            this,
            R.string.delete_live_fav,
            "getString(R.string.delete_live_fav)",
            6,
            "live",
            iconList
        )


        // The activity is passed both as context and as the DeleteListener, so taps reach
        // onDeleteRequested.
        val adapter = DeleteAdapter(this, iconList,this)
        // The adapter and its list are built once in onCreate and are not rebuilt on resume.
        recyclerView?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        loadAds(rl_ads, rl_ads2)
    }

    // Fills only id, type and title; every other IconItem field keeps its default.
    fun buildItem(id: Int, type: String, title: String): IconItem {
        val item = IconItem()
        item.id = id
        item.type = type
        item.title = title
        return item
    }

    // The dialog only asks for confirmation. The clearing itself is left to ClearFavouritesAction,
    // which receives the tapped item and this activity.
    override fun onDeleteRequested(item: IconItem) {
       DialogHelper.showConfirmationDialog(this, "", null, ClearFavouritesAction(item, this)
        )
    }
}

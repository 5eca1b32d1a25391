/*
 * Fetches the episodes of the series in the "model" extra through ContentFetcher, keeps them all
 * in episodes, and derives the season numbers from them. onSeasonSelected shows the first season
 * at once and is also the SeasonSelectListener entry for later picks. Each pick filters the full
 * episode list again. showEpisodes hides the progress bar and rebuilds the adapter.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SeriesEpisodeAdapter
import app.callbacks.SeasonSelectListener
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.ViewClickHandler
import app.ui.ContentFetcher
import callbacks.SeriesCallback
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import prefs.PlayerPrefs

/**
 * The episodes of the series passed as "model", one season at a time (get_series_info); the season
 * button chooses the season when there are several, a row plays its episode.
 */
class SeriesEpisodeActivity : BaseActivity(), SeasonSelectListener {

    companion object {
    }

    var model: StreamDataModel? = null
    var episodes = ArrayList<EpisodeSeasonModel>()

    /** The season numbers in order, and the one shown. */
    @JvmField
    var seasons = ArrayList<Int>()

    @JvmField
    var seasonIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_episode)
        model = intent?.getParcelableExtra("model")
        findViewById<TextView?>(R.id.tv_title)?.text = model?.name
        findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener(ActivityClickListener(this, 10))
        findViewById<Button?>(R.id.btnSeason)?.setOnClickListener(ViewClickHandler(this, 11))
        findViewById<RecyclerView?>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this)
        // A missing model or series id is passed as an empty string rather than null; the server
        // URL comes from the stored player preferences.
        ContentFetcher.fetchSeriesInfo(model?.seriesId ?: "", PlayerPrefs.prefs?.getString("url", ""), model?.categoryId, true, object : SeriesCallback {
            override fun onSuccess(episodes: ArrayList<EpisodeSeasonModel>) {
                this@SeriesEpisodeActivity.episodes = episodes
                // Example: episodes in seasons 2, 1, 2, 3 give seasons [1, 2, 3].
                seasons = ArrayList(episodes.map { it.season }.distinct().sorted())
                // With no episodes, season 0 is selected, the filter matches nothing, and the
                // no-data layout shows.
                onSeasonSelected(seasons.firstOrNull() ?: 0, false)
            }

            // A failed fetch shows the same empty state as a series without episodes.
            override fun onError(message: String?) = showEpisodes(ArrayList())
        })
    }

    override fun onSeasonSelected(seasonNumber: Int, resetSeason: Boolean) {
        // This holds the season number itself, not its position in seasons.
        seasonIndex = seasonNumber
        findViewById<Button?>(R.id.btnSeason)?.text = getString(R.string.season) + " " + seasonNumber
        showEpisodes(ArrayList(episodes.filter { it.season == seasonNumber }))
    }

    private fun showEpisodes(list: ArrayList<EpisodeSeasonModel>) {
        findViewById<View?>(R.id.include_progress_bar)?.visibility = View.GONE
        findViewById<View?>(R.id.includeNoDataLayout)?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // Each call sets a new adapter, replacing the previous season's list instead of updating
        // it.
        findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = SeriesEpisodeAdapter(list, this, null, model)
    }
}

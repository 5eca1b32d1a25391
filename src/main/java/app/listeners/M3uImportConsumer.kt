package app.listeners

import android.content.Intent
import android.widget.TextView
import app.data.FavouriteStore
import app.ui.AccountUtils
import app.ui.TimeUtils
import app.ui.ToastUtils
import app.ui.parseM3uPlaylist
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.activities.ImportEPGActivity
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.activities.NewDashboardActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R
import io.reactivex.functions.Consumer
import prefs.AppPrefs

/**
 * Gets the downloaded playlist text (ActionCallable 0), parses it off the main thread and stores it
 * like ImportActivity stores the panel's data: each group title becomes a category of the entry's
 * kind (live, movie, series), then the counts and the load date are stored and the guide import
 * (external guide, from the playlist's url-tvg) or the dashboard opens.
 * An empty download or playlist shows an error instead.
 */
class M3uImportConsumer(private val activity: ImportM3uActivity) : Consumer<Any> {
    override fun accept(result: Any) {
        Thread {
            val streams = (result as? String)?.takeIf { it.isNotEmpty() }?.let { parseM3uPlaylist(it, activity) }
            if (streams.isNullOrEmpty()) {
                activity.runOnUiThread {
                    activity.findViewById<TextView?>(R.id.tvLoading)?.text = activity.getString(R.string.load_data_error)
                    ToastUtils.makeToast(AppActivity.appContext, activity.getString(R.string.load_data_error), 3000, 3).show()
                }
                return@Thread
            }
            val store = FavouriteStore(activity)
            val counts = HashMap<String, Int>()
            for ((kind, entries) in streams.groupBy { it.streamType ?: "live" }) {
                val categories = ArrayList<CategoryModel>()
                for (entry in entries) {
                    entry.categoryId = entry.groupTitleEncoded
                    if (entry.groupTitleEncoded != null && categories.none { it.categoryId == entry.groupTitleEncoded })
                        categories.add(CategoryModel().apply {
                            categoryId = entry.groupTitleEncoded
                            categoryName = entry.groupTitle
                            categoryType = kind
                        })
                }
                store.insertCategories(categories, kind, false)
                store.insertStreams(ArrayList(entries), kind, false)
                counts[kind] = categories.size
                counts[kind + "_streams"] = entries.size
            }
            AppPrefs.setLiveCategoryCount((counts["live"] ?: 0).toString())
            AppPrefs.setLiveStreamCount((counts["live_streams"] ?: 0).toString())
            AppPrefs.setMovieCategoryCount((counts["movie"] ?: 0).toString())
            AppPrefs.setMovieStreamCount((counts["movie_streams"] ?: 0).toString())
            AppPrefs.setSeriesCategoryCount((counts["series"] ?: 0).toString())
            AppPrefs.setLiveDataLoaded(true)
            AppPrefs.setMovieDataLoaded(true)
            // The playlist is now the login: the splash sends an M3U login straight to the dashboard.
            AppPrefs.editor?.putString("date", TimeUtils.getCurrentDate())?.putString("login_type", "xtream code m3u")
                ?.putBoolean("userLogin", true)?.apply()
            activity.runOnUiThread {
                val next = if (AccountUtils.isExternalEpgEnabled()) ImportEPGActivity::class.java else NewDashboardActivity::class.java
                activity.startActivity(Intent(activity, next).setAction("already data loaded"))
                activity.finish()
            }
        }.start()
    }
}

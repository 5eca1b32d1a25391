/*
 * Row holder that, after the shared binding, hides the title when the preference for the model's
 * type asks for it.
 */
package adapter.viewholders

import android.content.Context
import android.view.View
import app.adapters.StreamAdapter
import com.velbevel.devplayer.models.StreamDataModel
import prefs.AppPrefs
import interfaces.FavouriteChangeListener

class TitleViewHolder(
    itemView: View,
    callback: StreamAdapter.ItemCallback,
    context: Context,
    categoryId: String?,
    streamType: String,
    changeListener: FavouriteChangeListener
) : StreamViewHolder(itemView, context, callback, categoryId, streamType, changeListener) {

    /**
     * These are the same callback and listener passed to the base class, kept under other names.
     */
    val adapterCallback: StreamAdapter.ItemCallback = callback
    val favouriteListener: FavouriteChangeListener = changeListener

    fun bindTitleVisibility(m: StreamDataModel?) {
        bind(m)
        // Live, movie and series each read their own flag, which defaults to false; any other type
        // always shows its title.
        val shouldHide = when (m!!.streamType) {
            "live" -> AppPrefs.prefs?.getBoolean("isHideLiveName", false) ?: false
            "movie" -> AppPrefs.prefs?.getBoolean("isHideMovieName", false) ?: false
            "series" -> AppPrefs.prefs?.getBoolean("isHideSeriesName", false) ?: false
            else -> false
        }
        titleView.visibility = if (shouldHide) View.GONE else View.VISIBLE
    }
}

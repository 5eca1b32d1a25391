/*
 * Binds a live-channel row: after the shared binding it sets the channel number and, depending on
 * preferences, either loads the current programme through ExternalEpgLoader on the main thread or
 * requests a short guide from the server. SingleEpgCallback writes that reply back into this
 * holder's programme name and progress bar. Start and end time views are hidden on every bind.
 */
package adapter.viewholders

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.adapters.StreamAdapter
import app.ui.ContentFetcher
import app.ui.getFileName
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import prefs.AppPrefs
import prefs.PlayerPrefs
import interfaces.FavouriteChangeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.getServerUrl

class LiveViewHolder(
    itemView: View,
    callback: StreamAdapter.ItemCallback,
    context: Context,
    categoryId: String?,
    streamType: String,
    changeListener: FavouriteChangeListener
) : StreamViewHolder(itemView, context, callback, categoryId, streamType, changeListener) {

    val channelNumberView: TextView = itemView.findViewById(R.id.textViewChannelNumber)
    val startTimeView: TextView = itemView.findViewById(R.id.textViewStartTime)
    val endTimeView: TextView = itemView.findViewById(R.id.textViewEndTime)
    val programNameView: TextView = itemView.findViewById(R.id.textViewCurrentProgramName)
    val progressBar: ProgressBar = itemView.findViewById(R.id.progressTimeLine)

    fun bindLive(m: StreamDataModel?) {
        bind(m)
        // Set first, so a reused row does not keep the last channel's programme while the guide
        // loads or when no request is made.
        programNameView.text = context.getString(R.string.no_program_found)
        // bind has already stored and dereferenced m, so a null model fails before here; a number
        // of 0 or below leaves the number view unchanged.
        if (m!!.num > 0) {
            channelNumberView.text = m.num.toString()
        }
        progressBar.visibility = if (AppPrefs.prefs?.getBoolean("hideEpgProgressbar", true) ?: true) View.VISIBLE else View.GONE

        val externalEpg = AppPrefs.prefs?.getBoolean("external_epg", true) ?: true
        if (externalEpg) {
            val loader = ExternalEpgLoader(m, this)
            CoroutineScope(Dispatchers.Main).launch { loader.load() }
        } else {
            val type = AppPrefs.prefs?.getString("login_type", "xtream code api") ?: "xtream code api"
            val isM3u = type == "xtream code m3u"
            var serverUrl = PlayerPrefs.prefs?.getString("url", "") ?: ""
            // For an m3u login the stored URL is reduced by getServerUrl and the stream id by
            // getFileName; a null or empty result on either side means no request is sent.
            if (isM3u) {
                serverUrl = getServerUrl(serverUrl) ?: ""
            }
            val streamId = if (isM3u) getFileName(m.streamId) else m.streamId
            if (serverUrl.isNotEmpty() && !streamId.isNullOrEmpty()) {
                ContentFetcher.fetchShortEpg(serverUrl, streamId, true, SingleEpgCallback(this))
            }
        }

        startTimeView.visibility = View.GONE
        endTimeView.visibility = View.GONE
    }
}

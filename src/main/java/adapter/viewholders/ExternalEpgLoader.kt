/*
 * Shows the current programme from the externally loaded guide on a live row: it takes the first
 * listing for the holder's model, writes its title and may fill the progress bar; with no listing
 * it shows the no-programme text.
 */
package adapter.viewholders

import android.view.View
import app.ui.AccountUtils
import app.ui.TimeUtils
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import prefs.AppPrefs

class ExternalEpgLoader(
    val model: StreamDataModel,
    val holder: LiveViewHolder
) {
    fun load() {
        val listings = AccountUtils.getEpgListings(model, 1)
        if (listings.isNotEmpty()) {
            val epg = listings[0]
            // When this flag reads true, or prefs are unset, the bar is shown; false hides it.
            val isHide = AppPrefs.prefs?.getBoolean("hideEpgProgressbar", true) ?: true
            if (isHide) {
                holder.progressBar.visibility = View.VISIBLE
                var progress = TimeUtils.getExternalProgress(epg.externalStartTimeStamp, epg.externalStopTimeStamp)
                // Zero stays zero; any other value is flipped, so 30 becomes 70.
                if (progress != 0) progress = 100 - progress
                holder.progressBar.progress = progress
            } else {
                holder.progressBar.visibility = View.GONE
            }
            holder.programNameView.text = epg.title ?: ""
        } else {
            holder.programNameView.text = holder.context.getString(R.string.no_program_found)
        }
    }
}

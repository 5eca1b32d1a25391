/*
 * Receives a short guide reply for one live row and updates that row with the first listing's
 * formatted title, plus a progress bar when the listing has both start and end times. Empty
 * replies restore the no-programme text.
 */
package adapter.viewholders

import android.view.View
import app.ui.AccountUtils
import app.ui.TimeUtils
import com.velbevel.devplayer.models.SingleEPGModel
import com.velbevel.firepremium.R
import prefs.AppPrefs
import callbacks.EpgCallback

class SingleEpgCallback(val holder: LiveViewHolder) : EpgCallback {
    override fun onSuccess(m: SingleEPGModel?) {
        val list = m?.epgListings
        if (list.isNullOrEmpty()) {
            holder.programNameView.text = holder.context.getString(R.string.no_program_found)
        } else {
            val epg = list[0]
            holder.programNameView.visibility = View.VISIBLE
            holder.programNameView.text = AccountUtils.formatEpgText(list[0].title ?: "")
            val start = epg.start
            val end = epg.end
            // Without both times, the title just written is replaced by the no-programme text and
            // the time views are cleared.
            if (!start.isNullOrEmpty() && !end.isNullOrEmpty()) {
                val isHide = AppPrefs.prefs?.getBoolean("hideEpgProgressbar", true) ?: true
                if (isHide) {
                    holder.progressBar.visibility = View.VISIBLE
                    var progress = TimeUtils.getProgress(TimeUtils.parseTime(start), TimeUtils.parseTime(end))
                    // Same flip as the external path: 0 stays 0, and 25 becomes 75.
                    if (progress != 0) progress = 100 - progress
                    holder.progressBar.progress = progress
                } else {
                    holder.progressBar.visibility = View.GONE
                }
            } else {
                holder.programNameView.text = holder.context.getString(R.string.no_program_found)
                holder.startTimeView.text = ""
                holder.endTimeView.text = ""
            }
        }
    }
    /**
     * Failures are ignored, so the row keeps the text set during binding.
     */
    override fun onError() {}
}

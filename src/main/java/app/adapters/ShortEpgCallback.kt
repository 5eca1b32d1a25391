package app.adapters

import app.ui.AccountUtils
import app.ui.TimeUtils
import callbacks.EpgCallback
import com.velbevel.devplayer.models.SingleEPGModel
import com.velbevel.firepremium.R

/**
 * Shows the first short-EPG entry on a channel row, as SingleEpgCallback does on a stream row;
 * external entries carry XMLTV times.
 */
class ShortEpgCallback(
    val holder: ChannelListAdapter.ChannelViewHolder,
    val adapter: ChannelListAdapter
) : EpgCallback {
    /** The channel the row showed when the request went out. */
    private val channel = holder.itemView.tag

    override fun onSuccess(m: SingleEPGModel?) {
        if (holder.itemView.tag !== channel) return
        val epg = m?.epgListings?.firstOrNull()
        if (epg == null) {
            holder.programText.text = adapter.context.getString(R.string.no_program_found)
            return
        }
        // XMLTV titles are plain text; the panel's are decoded.
        holder.programText.text = if (epg.isExternalEpg) epg.title ?: "" else AccountUtils.formatEpgText(epg.title ?: "")
        var progress = if (epg.isExternalEpg) TimeUtils.getExternalProgress(epg.externalStartTimeStamp, epg.externalStopTimeStamp)
            else if (!epg.start.isNullOrEmpty() && !epg.end.isNullOrEmpty()) TimeUtils.getProgress(TimeUtils.parseTime(epg.start!!), TimeUtils.parseTime(epg.end!!))
            else 0
        // Shown inverted like the stream rows: 25 becomes 75, while 0 stays 0.
        if (progress != 0) progress = 100 - progress
        holder.progressBar.progress = progress
    }

    override fun onError() {}
}

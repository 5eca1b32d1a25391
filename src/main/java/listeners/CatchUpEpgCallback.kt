package listeners

import callbacks.EpgCallback
import com.velbevel.devplayer.activities.CatchUpActivity
import com.velbevel.devplayer.models.SingleEPGModel

/**
 * The catch-up screen's programme table: the listings grouped by their start day ("yyyy-MM-dd"),
 * the latest day selected; no listings or an error show the empty view.
 */
class CatchUpEpgCallback(@JvmField val activity: CatchUpActivity) : EpgCallback {

    override fun onSuccess(model: SingleEPGModel?) {
        val listings = model?.epgListings.orEmpty()
        activity.epgListings = ArrayList(listings)
        activity.categoryNames = ArrayList(listings.mapNotNull { it.start?.take(10) }.distinct())
        if (activity.categoryNames.isEmpty()) onError() else activity.selectCategory(activity.categoryNames.last())
    }

    override fun onError() {
        activity.toggleNoDataView(false)
    }
}

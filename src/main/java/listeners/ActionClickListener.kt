package listeners

import android.view.View
import com.velbevel.devplayer.activities.StreamActivity
import prefs.AppPrefs

/**
 * StreamActivity's toolbar: 0 goes back, 1 cycles the live item layout 1 -> 2 -> 3 -> 1 (stored
 * as "liveItemType", as StreamFragment does) and rebuilds the icon, grid and adapter.
 */
class ActionClickListener(private val activity: StreamActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (action == 0) {
            activity.onBackPressed()
            return
        }
        if (activity.type != "live") return
        val prefs = AppPrefs.prefs ?: return
        val next = when (prefs.getInt("liveItemType", 1)) { 1 -> 2; 2 -> 3; else -> 1 }
        prefs.edit().putInt("liveItemType", next).apply()
        // The other layout needs the other adapter, so both are made again from the streams.
        activity.liveAdapter = null
        activity.streamAdapter = null
        activity.setupViewType()
        activity.setupGridLayout()
        activity.setupStreamAdapter()
    }
}

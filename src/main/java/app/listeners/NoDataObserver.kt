/*
 * Keeps the no-data layout in step with the live adapter by showing it only when that adapter
 * exists and holds zero items; a null adapter hides it.
 */
package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.activities.StreamActivity
import com.velbevel.firepremium.R

class NoDataObserver(private val activity: StreamActivity) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        activity.findViewById<View?>(R.id.includeNoDataLayout)?.visibility =
            if (activity.liveAdapter == null || activity.liveAdapter?.itemCount != 0) View.GONE else View.VISIBLE
    }
}

/*
 * Adapter observer for StreamFragment. After a full data change, it shows the progress bar while
 * liveStreamAdapter has zero items and hides it otherwise, including when the adapter is null.
 */
package app.dialogs

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ProgressObserver(
    private val fragment: StreamFragment
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        fragment.binding.progressBar.visibility =
            if (fragment.liveStreamAdapter?.itemCount == 0)
                View.VISIBLE
            else
                View.GONE
    }
}

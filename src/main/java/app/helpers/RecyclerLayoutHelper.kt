/*
 * Gives a RecyclerView a LinearLayoutManager with the given orientation and direction.
 */
package app.helpers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerLayoutHelper {
    /** A linear list: orientation 1 is vertical, 0 horizontal. */
    @JvmStatic
    fun setupLayoutManager(orientation: Int, reverse: Boolean, recyclerView: RecyclerView) {
        // The orientation value is handed to LinearLayoutManager as it is.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, orientation, reverse)
    }
}

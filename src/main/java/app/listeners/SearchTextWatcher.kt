/*
 * Debounces the search box: each text change cancels the pending search on the activity and
 * schedules a new SearchRunnable 2000 ms later, so a search runs only once typing pauses for two
 * seconds.
 */
package app.listeners

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import com.velbevel.devplayer.activities.StreamActivity

class SearchTextWatcher(private val activity: StreamActivity) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
        // The old runnable was posted on the old handler, so it must be removed through that
        // handler before a new one replaces it.
        if (activity.runnable != null && activity.handler != null) {
            activity.handler?.removeCallbacks(activity.runnable!!)
        }
        activity.handler = Handler(Looper.getMainLooper())
        activity.runnable = SearchRunnable(activity, charSequence, 0)
        if (activity.handler != null) {
            activity.handler?.postDelayed(activity.runnable!!, 2000)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(s: Editable) = Unit
}

/*
 * Uses the same debounce as FilterTextWatcher but schedules an ActivityRunnable with 1. Each
 * change removes the fragment's pending searchRunnable from its handler, installs a new
 * main-looper Handler, and posts the new runnable 2000 ms later. The two watchers share these
 * fields, so each cancels the other's pending run.
 */
package app.dialogs

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import app.listeners.ActivityRunnable

class SearchTextWatcher(
    private val fragment: StreamFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        // cancel previous
        fragment.searchRunnable?.let {
            fragment.handler?.removeCallbacks(it)
        }

        fragment.handler = Handler(Looper.getMainLooper())

        fragment.searchRunnable =
            ActivityRunnable(fragment, s, 1)

        fragment.handler?.postDelayed(
            fragment.searchRunnable!!,
            2000
        )
    }

    override fun afterTextChanged(s: Editable) {}
}

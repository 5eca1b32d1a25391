/*
 * Debounces typing in StreamFragment's filter box. Each text change removes the pending
 * searchRunnable, installs a new main-looper Handler, and posts an ActionRunnable with the current
 * text 2000 ms later, so only the last change in a two-second pause runs. It shares handler and
 * searchRunnable with SearchTextWatcher, so either watcher cancels the other's pending run.
 */
package app.dialogs

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import app.listeners.ActionRunnable

class FilterTextWatcher(
    private val fragment: StreamFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {

        // Remove previous callback
        fragment.searchRunnable?.let {
            fragment.handler?.removeCallbacks(it)
        }

        // Create new handler
        fragment.handler = Handler(Looper.getMainLooper())

        // Create new runnable
        fragment.searchRunnable = ActionRunnable(fragment, s, 2)

        // Delay 2 sec
        fragment.handler?.postDelayed(fragment.searchRunnable!!, 2000)
    }

    override fun afterTextChanged(s: Editable) {}
}

package app.ui

import android.content.Context
import android.widget.Toast

/** The app's toasts; the callers pass the style (1 success, 3 error), shown as a plain toast. */
object ToastUtils {
    /** A toast of the message, long for durations above two seconds; the caller shows it. */
    @JvmStatic
    fun makeToast(context: Context, message: String?, duration: Int, type: Int): Toast =
        Toast.makeText(context, message ?: "", if (duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
}

package navigation

import android.app.Activity
import android.content.Intent

/**
 * Starts screen from activity with an explicit intent and no extras.
 */
object Navigator {
    @JvmStatic
    fun open(activity: Activity, screen: Class<*>) = activity.startActivity(Intent(activity, screen))
}

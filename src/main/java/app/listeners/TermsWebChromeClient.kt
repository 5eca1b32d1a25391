/*
 * Shows the activity's loader once as a page load starts and hides it once at 100% progress.
 */
package app.listeners

import android.webkit.WebChromeClient
import android.webkit.WebView
import app.ui.TimeUtils
import com.velbevel.devplayer.activities.TermsConditionActivity

/** Shows the loader while the terms page loads. */
class TermsWebChromeClient(private val activity: TermsConditionActivity) : WebChromeClient() {
    /**
     * Stops repeat calls: progress 10, 40, 70 shows the loader only at 10.
     */
    private var loading = false

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (newProgress < 100 && !loading) {
            loading = true
            TimeUtils.showLoader(activity)
        } else if (newProgress >= 100 && loading) {
            loading = false
            TimeUtils.hideLoader()
        }
    }
}

package app.listeners

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import prefs.AppPrefs
import stubs.ads.AdStandIn

/**
 * The base of most screens: a cached view lookup, the state check on resume and the ad slots
 * (rl_ads, rl_ads2), which stay hidden because no ad is served.
 */
open class BaseActivity : AppCompatActivity() {

    /** The splash sets this to false to leave the state check out. */
    var shouldCheckState = true

    private val viewCache: MutableMap<Int, View> = HashMap()

    /** Only views that are found get cached. A missing id is looked up again on every call. */
    open fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = delegate.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun findCachedViewById(id: Int): View? = findViewCached(id)

    open fun getViewById(id: Int): View? = findViewCached(id)

    fun finishActivity() = finish()

    /**
     * The state check: once AppActivity's integrity checks have stored "isActive" false, every
     * screen that checks gives way to the not-original-application screen (Check123Activity,
     * named rather than referenced so that this base does not wait for that screen to build).
     */
    override fun onResume() {
        super.onResume()
        if (shouldCheckState && AppPrefs.sharedPreferences?.getBoolean("isActive", true) == false) {
            startActivity(Intent().setClassName(this, "com.velbevel.devplayer.activities.Check123Activity"))
            finish()
        }
    }

    fun loadAds(rlAds: RelativeLayout?, rlAds2: RelativeLayout? = null) = hideAdViews(rlAds, rlAds2)

    fun loadBannerAds(rlAds: RelativeLayout?, rlAds2: RelativeLayout?) = hideAdViews(rlAds, rlAds2)

    fun showAds(rlAds: RelativeLayout?, rlAds2: RelativeLayout?) = hideAdViews(rlAds, rlAds2)

    fun showBannerAds(rlAds: RelativeLayout?) = hideAdViews(rlAds, null)

    fun loadAd(rlAds: RelativeLayout?) = hideAdViews(rlAds, null)

    /** Each container asks the ad stand-in for an ad; as none comes, the container is hidden. */
    fun hideAdViews(rlAds: RelativeLayout?, rlAds2: RelativeLayout?) {
        for (container in arrayOf(rlAds, rlAds2)) {
            if (container != null && !AdStandIn.load(container)) {
                container.visibility = View.GONE
            }
        }
    }
}

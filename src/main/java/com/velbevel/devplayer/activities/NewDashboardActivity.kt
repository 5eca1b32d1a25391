/*
 * Builds the main dashboard screen. It attaches click and focus handlers to each tile and icon,
 * hides several labels, sets up a Cast button on non-TV devices and starts an in-app update check.
 * It sends the user to login when the stored credentials are incomplete. The Cast session listener
 * is added in onResume and removed in onPause and again in onStop; while it is registered,
 * castSession follows the latest started or resumed session and is cleared when that session ends.
 * A touch outside a shown update snackbar dismisses it, and a back press opens an exit dialog.
 */
package com.velbevel.devplayer.activities

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import com.velbevel.devplayer.utils.InAppUpdateManager
import com.velbevel.devplayer.utils.InAppUpdateHelper
import com.velbevel.firepremium.R
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.cast.zzju
import java.lang.ref.WeakReference
import app.listeners.BaseActivity
import app.listeners.DashboardAccountFocusListener
import app.listeners.DashboardFocusListener
import app.listeners.DashboardLiveClickListener
import app.listeners.DashboardMenuClickListener
import app.listeners.DashboardRecordingClickListener
import app.listeners.DashboardSectionClickListener
import app.listeners.SettingFocusListener
import app.listeners.UpdateFocusListener
import prefs.AppPrefs
import prefs.PlayerPrefs
import app.ui.AccountUtils
import app.ui.DialogHelper
import utils.FocusScaleListener
import app.ui.LanguageHelper

class NewDashboardActivity : BaseActivity() {
    //CompanionObject Start
    companion object {
        const val DEFAULT_FLAG = 0
    }
    //CompanionObject End

    //Variable Start
    var focusScale = 1.05f
    /**
     * Set only in onCreate on non-TV devices; it stays null on TV devices or when
     * getSharedInstance throws, so the ?. calls in onPause and onResume then skip all Cast work.
     */
    var castContext: CastContext? = null
    /**
     * Filled from the current session in onResume when still null, then kept up to date by
     * CastSessionListener callbacks.
     */
    var castSession: CastSession? = null
    /**
     * One listener instance is held so that the object removed in onPause and onStop is the same
     * one added in onResume.
     */
    val sessionListener: SessionManagerListener<CastSession> = CastSessionListener()
    /**
     * Assigned in onCreate before the update check starts; dispatchTouchEvent reads its snackbar
     * on every touch.
     */
    var inAppUpdateManager: InAppUpdateManager? = null
    //Variable End

    //override Method Start

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Dismiss the update snackbar when the user touches outside of it.
        inAppUpdateManager?.snackbar?.let { snackbar ->
            if (snackbar.isShown) {
                // getHitRect gives the snackbar view's bounds in its parent's coordinates, and the
                // event position is truncated to ints for the test; e.g. rect (0,1700)-(1080,1850)
                // and a touch at (540.6, 1600.2) become (540,1600), which lies outside, so the
                // snackbar is dismissed.
                val snackbarRect = Rect()
                snackbar.view.getHitRect(snackbarRect)

                if (!snackbarRect.contains(ev.x.toInt(), ev.y.toInt())) {
                    snackbar.dismiss()
                    // Clearing the manager's reference makes later touches skip this branch until
                    // the manager sets a new snackbar.
                    inAppUpdateManager?.snackbar = null
                }
            }
        }
        // The event is always passed on, so the same touch that dismisses the snackbar still
        // reaches the view under it.
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // super is not called, so the activity does not finish here; what happens next is left to
        // the exit dialog.
        DialogHelper.showExitDialog(this)
    }
    //override Method End

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lookups below, and each lookup uses ?. so an id
        // missing from this layout is skipped instead of throwing.
        setContentView(R.layout.activity_new_dashboard)

        // The same listener classes are reused across views with different integer arguments, so
        // when moving a handler to another view, keep the class and its number together.
        findViewById<LinearLayout>(R.id.llLive)?.setOnClickListener(DashboardLiveClickListener(this,0))
        findViewById<LinearLayout>(R.id.llMovie)?.setOnClickListener(DashboardLiveClickListener(this,1))
        findViewById<LinearLayout>(R.id.llSeries)?.setOnClickListener(DashboardSectionClickListener(this,1))
        findViewById<ImageView>(R.id.ivVpn)?.setOnClickListener(DashboardMenuClickListener(this,1))
        findViewById<ImageView>(R.id.ivRecording)?.setOnClickListener(DashboardRecordingClickListener(this,1))
        findViewById<ImageView>(R.id.ivProfile)?.setOnClickListener(DashboardLiveClickListener(this,2))
        findViewById<ImageView>(R.id.ivMultiUser)?.setOnClickListener(DashboardSectionClickListener(this,2))
        findViewById<ImageView>(R.id.ivSetting)?.setOnClickListener(DashboardMenuClickListener(this,2))
        findViewById<LinearLayout>(R.id.llSetting)?.setOnClickListener(DashboardRecordingClickListener(this,2))
        findViewById<LinearLayout>(R.id.llRadio)?.setOnClickListener(DashboardLiveClickListener(this,3))
        findViewById<LinearLayout>(R.id.llCatchup)?.setOnClickListener(DashboardSectionClickListener(this,0))

        findViewById<LinearLayout>(R.id.llAccount)?.setOnClickListener(DashboardMenuClickListener(this,0))
        findViewById<ImageView>(R.id.ivUpdate)?.setOnClickListener(DashboardRecordingClickListener(this,0))

        // Cast is set up only off TV. Any exception, including one from getSharedInstance, is
        // logged, and castContext stays null if the first call fails.
        if (!AccountUtils.isTvDevice(this)) {
            if (!AccountUtils.isTvDevice(this)) {
                try {
                    castContext = CastContext.getSharedInstance(this)
                    val mediaRouteButton = findViewById<MediaRouteButton>(R.id.media_route_button)
                    if (mediaRouteButton != null) {
                        // Attach the Cast route selector to the button and register it with the factory
                        CastButtonFactory.setUpMediaRouteButton(applicationContext, mediaRouteButton)
                    }
                    castContext = CastContext.getSharedInstance(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("df", "" + e)
                }
            }
        }
        // The text labels for these icons are hidden from the start, leaving only the icons
        // visible.
        findViewById<TextView>(R.id.textSwitchAccount)?.setVisibility(View.GONE)
        findViewById<TextView>(R.id.textVPN)?.setVisibility(View.GONE)
        findViewById<TextView>(R.id.textSetting)?.setVisibility(View.GONE)
        findViewById<TextView>(R.id.textSwitchAccount)?.setVisibility(View.GONE)
        findViewById<TextView>(R.id.textUpdate)?.setVisibility(View.GONE)

        // Each tile gets a FocusScaleListener built from the tile, focusScale (1.05) and two
        // drawables, the plain one followed by its focused variant.
        findViewById<LinearLayout>(R.id.llLive)?.apply { setOnFocusChangeListener(FocusScaleListener(findViewById<LinearLayout>(R.id.llLive),focusScale,
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.live_tv),
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.live_tv_focused))) }
        findViewById<LinearLayout>(R.id.llMovie)?.apply { setOnFocusChangeListener(
            FocusScaleListener(findViewById<LinearLayout>(R.id.llMovie),focusScale,
                ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.movies),
                ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.movies_focused))) }
        findViewById<LinearLayout>(R.id.llSeries)?.apply { setOnFocusChangeListener(FocusScaleListener(findViewById<LinearLayout>(R.id.llSeries),focusScale,
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.series),
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.series_focused))) }
        findViewById<LinearLayout>(R.id.llSetting)?.apply { setOnFocusChangeListener(FocusScaleListener(findViewById<LinearLayout>(R.id.llSetting),focusScale,
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.settings),
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.dashboard_settings_focused))) }
        findViewById<LinearLayout>(R.id.llRadio)?.apply { setOnFocusChangeListener(FocusScaleListener(findViewById<LinearLayout>(R.id.llRadio),focusScale,
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.radio),
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.radio_focused))) }
        findViewById<LinearLayout>(R.id.llCatchup)?.apply { setOnFocusChangeListener(FocusScaleListener(findViewById<LinearLayout>(R.id.llCatchup),focusScale,
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.catch_up),
            ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.catch_up_focused))) }
        findViewById<LinearLayout>(R.id.llAccount)?.apply { setOnFocusChangeListener(
            FocusScaleListener(findViewById<LinearLayout>(R.id.llAccount),focusScale,
                ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.account),
                ContextCompat.getDrawable(this@NewDashboardActivity, R.drawable.account_focused))) }

        // Image views are not focusable by default, so these calls let D-pad focus reach the icons
        // and their focus listeners below fire.
        findViewById<ImageView>(R.id.ivRecording)?.setFocusable(true)
        findViewById<ImageView>(R.id.ivMultiUser)?.setFocusable(true)
        findViewById<ImageView>(R.id.ivUpdate)?.setFocusable(true)
        findViewById<ImageView>(R.id.ivSetting)?.setFocusable(true)

        findViewById<ImageView>(R.id.ivMultiUser)?.setOnFocusChangeListener(DashboardAccountFocusListener(this))
        findViewById<ImageView>(R.id.ivUpdate)?.setOnFocusChangeListener(UpdateFocusListener(this))
        findViewById<ImageView>(R.id.ivSetting)?.setOnFocusChangeListener(SettingFocusListener(this))
        findViewById<ImageView>(R.id.ivRecording)?.setOnFocusChangeListener(DashboardFocusListener(this,0))

        // The manager is stored in the field before start is called, so dispatchTouchEvent can
        // reach any snackbar it shows.
        val updateManager = InAppUpdateManager(this)
        inAppUpdateManager = updateManager
        InAppUpdateHelper.start(updateManager)

        // The ?: "" fallback turns a null prefs object or a missing key into an empty string. An
        // empty username, password or url therefore redirects to login; e.g. username "a" with
        // password "" redirects at the inner else. The setup above has already run by the time any
        // redirect happens.
        val username = PlayerPrefs.prefs?.getString("username", "") ?: ""
        if (username.isNotEmpty()) {
            val password = PlayerPrefs.prefs?.getString("password", "") ?: ""
            if (password.isNotEmpty()) {
                val url = PlayerPrefs.prefs?.getString("url", "") ?: ""
                if (url.isEmpty()) {
                    AccountUtils.redirectToLogin(this)
                }
            } else {
                AccountUtils.redirectToLogin(this)
            }
        } else {
            AccountUtils.redirectToLogin(this)
        }

        // ivVpn is hidden even though it received a click listener above.
        findViewById<ImageView>(R.id.ivVpn)?.setVisibility(View.GONE)
    }

    override fun onPause() {
        super.onPause()
        // The language defaults to "en", and the comparison ignores case, so "EN" also skips the
        // re-apply.
        val language = AppPrefs.prefs?.getString("language", "en") ?: "en"
        if (!language.equals("en", true)) {
            LanguageHelper.applyLanguage(this)
        }
        try {
            // This removal pairs with the add in onResume, so the listener only gets callbacks
            // while the activity is resumed; a null castContext makes it a no-op.
            castContext?.sessionManager?.removeSessionManagerListener(sessionListener, CastSession::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("df", "" + e)
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<ImageView>(R.id.ivVpnStatus)?.setVisibility(View.GONE)
        LanguageHelper.applyLanguage(this)
        // The tile is hidden only when the stored flag is true; this method never sets it back to
        // visible.
        if (AppPrefs.prefs?.getBoolean("hideLiveTv", false) == true) {
            findViewById<LinearLayout>(R.id.llLive)?.setVisibility(View.GONE)
        }
        try {
            if (!AccountUtils.isTvDevice(this)) {
                // The listener is added only when castContext was obtained in onCreate.
                // castSession is fetched only while null, so a session already tracked by the
                // listener is not replaced.
                castContext?.sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)
                if (castSession == null) {
                    castSession = CastContext.getSharedInstance(this).sessionManager.currentCastSession
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Banner ads are requested on every resume, not once per creation.
        showBannerAds(findViewById(R.id.rl_ads))
    }

    override fun onStop() {
        try {
            // This uses the shared instance rather than the castContext field, and runs before
            // super.onStop; a failure is only logged.
            CastContext.getSharedInstance(this).sessionManager.removeSessionManagerListener(sessionListener, CastSession::class.java)
        } catch (e: Exception) {
            Log.e("df", "" + e)
        }
        super.onStop()
    }

    //Inner Class Start
    inner class CastSessionListener : SessionManagerListener<CastSession> {
        /**
         * Only the started, resumed and ended callbacks change castSession; the starting, failing,
         * ending, suspended and resuming callbacks take no action.
         */
        override fun onSessionStartFailed(session: CastSession, code: Int) {}

        override fun onSessionStarting(session: CastSession) {}

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            // The resumed session becomes the tracked one, and invalidateOptionsMenu asks the
            // framework to rebuild the options menu.
            this@NewDashboardActivity.castSession = session
            invalidateOptionsMenu()
        }

        override fun onSessionEnded(session: CastSession, code: Int) {
            // The identity check keeps an end event for some other session from clearing the
            // tracked one; the menu is still rebuilt in both cases.
            if (session === castSession) {
                this@NewDashboardActivity.castSession = null
            }
            invalidateOptionsMenu()
        }

        override fun onSessionEnding(session: CastSession) {}

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            // A newly started session replaces whatever was tracked before.
            this@NewDashboardActivity.castSession = session
            invalidateOptionsMenu()
        }

        override fun onSessionResumeFailed(session: CastSession, code: Int) {}

        override fun onSessionResuming(session: CastSession, sessionId: String) {}

        override fun onSessionSuspended(session: CastSession, code: Int) {}
    }

    //Inner Class End
}

/*
 * Update-check screen. onCreate wires the buttons, shows a first result of no update for version
 * "1.1", and then calls checkForUpdate. That method runs VersionCheckCallable on an IO thread and
 * delivers its result on the main thread to an OnlineVersionObserver, which is given this activity
 * as its listener. onVersionChecked posts the result for display and hides the progress bar.
 * reload either opens the store listing or runs the check again, depending on updateAvailable.
 */
package com.velbevel.devplayer.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import callbacks.VersionCheckListener
import com.velbevel.firepremium.R
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.UpdateResultRunnable
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ui.ButtonDrawableFocusListener
import app.ui.OnlineVersionObserver
import app.ui.TimeUtils
import utils.VersionCheckCallable
import java.util.LinkedHashMap

class AppUpdateActivity : BaseActivity(), VersionCheckListener {

    @JvmField
    var fromDashboard = false

    /** The last check's result: the positive button then opens the store page instead of checking again. */
    @JvmField
    var updateAvailable = false

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Lazy view cache: null results are not stored, so a view that is missing now is looked up
     * again on the next call.
     */
    override fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = delegate.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_app_update)
        (findViewCached(R.id.tv_title) as TextView?)?.text = getString(R.string.check_update)
        findViewCached(R.id.ivBack)?.setOnClickListener(ClickDispatcher(this, 3))
        (findViewCached(R.id.btn_negative) as Button?)?.text = getString(R.string.back)
        (findViewCached(R.id.btn_positive) as Button?)?.text = getString(R.string.check_update)

        (findViewCached(R.id.btn_positive) as Button?)?.setOnClickListener(
            ActivityClickListener(this, 2)
        )
        // setOnClickListener replaces the listener set on ivBack a few lines above, so this
        // handler is the one that runs.
        findViewCached(R.id.ivBack)?.setOnClickListener(ViewClickHandler(this, 2))
        (findViewCached(R.id.btn_negative) as Button?)?.setOnClickListener(
            ViewClickDispatcher(
                this,
                3
            )
        )

        (findViewCached(R.id.btn_positive) as Button?)?.onFocusChangeListener =
            ButtonDrawableFocusListener(
                findViewCached(R.id.btn_positive) as Button,
                this
            )
        (findViewCached(R.id.btn_negative) as Button?)?.onFocusChangeListener =
            ButtonDrawableFocusListener(
                findViewCached(R.id.btn_negative) as Button,
                this
            )

        // Shows a starting state of no update before the asynchronous check reports back.
        runOnUiThread(UpdateResultRunnable(this, false, "1.1"))
        checkForUpdate()
    }

    override fun onResume() {
        super.onResume()
        (findViewCached(R.id.tv_time) as TextView?)?.text = TimeUtils.getTime()
        (findViewCached(R.id.tv_date) as TextView?)?.text = TimeUtils.getDate()
        loadBannerAds(findViewCached(R.id.rl_ads) as RelativeLayout?, findViewCached(R.id.rl_ads2) as RelativeLayout?)
    }

    override fun onVersionChecked(isNewVersionAvailable: Boolean, version: String) {
        // runOnUiThread runs the runnable at once when already on the main thread and posts it
        // otherwise, so this works from either thread.
        runOnUiThread(UpdateResultRunnable(this, isNewVersionAvailable, version))
        (findViewCached(R.id.progressBar) as ProgressBar?)?.visibility = View.GONE
    }

    fun reload() {
        if (updateAvailable) {
            try {
                // The market scheme opens an installed store app; when no app handles it, the
                // fallback opens the same listing as a web page.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        } else {
            checkForUpdate()
        }
    }

    /**
     * Shows the progress bar first. onVersionChecked hides it when the result arrives.
     */
    fun checkForUpdate() {
        (findViewCached(R.id.progressBar) as ProgressBar?)?.visibility = View.VISIBLE
        // Each call starts a new, independent check, so repeated calls run several checks at once.
        Observable.fromCallable(VersionCheckCallable.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(OnlineVersionObserver("1.1", this))
    }
}

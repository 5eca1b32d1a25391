/*
 * Shows the playlist download screen and runs the import off the main thread. ActionCallable does
 * the work on the RxJava IO scheduler, and M3uImportConsumer receives the result on the main
 * thread. Progress and type texts arrive through onTypeSelected, which hands them to
 * ActionRunnable on the UI thread so callers on other threads can update views. The subscription
 * is disposed in onDestroy.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.callbacks.TypeSelectCallback
import app.data.FavouriteStore
import app.listeners.ActionCallable
import app.listeners.ActionRunnable
import app.listeners.BaseActivity
import app.listeners.M3uImportConsumer
import app.ui.TimeUtils
import com.velbevel.firepremium.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ImportM3uActivity : BaseActivity(), TypeSelectCallback {

    companion object {

    }

    private val store = FavouriteStore(this)

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds; it is set before
        // super.onCreate so it applies from the first layout.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_import)
        intent.action
        findViewById<LinearLayout?>(R.id.llStatus)?.visibility = View.VISIBLE
        // The layout is shared with the EPG import screen; here the status block is shown and the
        // EPG block hidden, the reverse of ImportEPGActivity.
        findViewById<LinearLayout?>(R.id.ll_EPG)?.visibility = View.GONE
        // The store is prepared before the import subscription below starts.
        store.prepare()
        findViewById<TextView?>(R.id.tvLoading)?.text = getString(R.string.downloading_file)
        loadAds(
            findViewById<RelativeLayout>(R.id.rl_ads),
            findViewById<RelativeLayout>(R.id.rl_ads2)
        )
        // The import work comes from ActionCallable, and its result is handed to
        // M3uImportConsumer.
        // The subscription is kept so that a screen closed before the download ends is left alone.
        disposable = Observable.fromCallable(ActionCallable(this, 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(M3uImportConsumer(this))
    }


    override fun onTypeSelected(type: String){
        // runOnUiThread runs the ActionRunnable at once when already on the main thread, and
        // otherwise posts it to the main looper.
        runOnUiThread(ActionRunnable(this, type, 0))
    }

    /** The parser's progress text ("Loading: i/n"), shown like any other loader title. */
    fun showProgress(text: String) = onTypeSelected(text)

    override fun onDestroy() {
        super.onDestroy()
        // The ?. covers the case where onCreate never got as far as assigning the subscription.
        disposable?.dispose()
    }
}

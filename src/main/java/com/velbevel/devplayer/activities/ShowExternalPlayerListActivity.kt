/*
 * Lets the user choose an installed non-system app to register as an external player. onCreate
 * scans the installed applications on an IO thread through an RxJava callable and keeps only
 * entries without FLAG_SYSTEM in appInfoList. It then passes the callable's result to
 * AppListObserver on the main thread. setListVisibility hides the progress bar and shows either
 * the list or the empty layout. When the adapter reports a selection, onAppSelected asks for
 * confirmation before AddExternalPlayerCallback gets the package and name.
 */
package com.velbevel.devplayer.activities

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.InstalledAppAdapter
import io.reactivex.schedulers.Schedulers
import listeners.AppListObserver
import app.listeners.BaseActivity
import listeners.AddExternalPlayerCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import app.ui.DialogHelper
import app.ui.TimeUtils
import com.velbevel.firepremium.R
import app.data.ExternalPlayerDao
import java.util.ArrayList
import java.util.concurrent.Callable

class ShowExternalPlayerListActivity : BaseActivity(), InstalledAppAdapter.OnAppClickListener {

    companion object {

        // Shows the list when apps were loaded, otherwise the empty layout
        @JvmStatic
        fun setListVisibility(activity: ShowExternalPlayerListActivity, show: Boolean) {
            // The progress bar is hidden in both branches, so it goes away whether or not apps
            // were found; each lookup uses ?. so a missing view id is skipped.
            activity.findViewById<View?>(R.id.include_progress_bar)?.visibility = View.GONE
            if (show) {
                activity.findViewById<View?>(R.id.includeNoDataLayout)?.visibility = View.GONE
                activity.findViewById<RecyclerView?>(R.id.recyclerView)?.visibility = View.VISIBLE
            } else {
                activity.findViewById<View?>(R.id.includeNoDataLayout)?.visibility = View.VISIBLE
                activity.findViewById<RecyclerView?>(R.id.recyclerView)?.visibility = View.GONE
            }
        }
    }


    var appInfoList: ArrayList<ApplicationInfo>? = null
    var databaseHelper: ExternalPlayerDao? = null
    var context: Context? = null
    var installedApps: List<ApplicationInfo>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_show_external_player)

        findViewById<TextView?>(R.id.tv_title)?.text =getString(R.string.external_player)

        context = this

        val fetchApps = Observable.fromCallable(Callable {
            // appInfoList is replaced by a new empty list on each run and is only filled once
            // filtering has finished.
            appInfoList = ArrayList()
            val packageManager = packageManager
            installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

            val appList = ArrayList<ApplicationInfo>()
            for (appInfo in installedApps!!) {
                // This is a bit test. For a preinstalled app, flags and FLAG_SYSTEM is nonzero, so
                // the app is skipped. A user-installed app without the bit gives 0 and is kept.
                if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM > 0) {
                    continue
                }
                appList.add(appInfo)
            }
            appInfoList?.clear()
            appInfoList?.addAll(appList)
            // The callable always emits true; the filtered apps are handed over through
            // appInfoList, not through the emitted value.
            true
        })

        // subscribeOn moves the package scan off the main thread, and observeOn delivers the
        // result back to the main thread, where views may be changed.
        fetchApps.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(AppListObserver(this))


        findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener {
            finish()
        }

    }

    /**
     * The confirmation dialog has an empty title. AddExternalPlayerCallback is given the chosen package and
     * app name as the dialog's handler.
     */
    override fun onAppSelected(packageName: String?, appName: String?) {
        DialogHelper.showConfirmationDialog(
            this,
            "",
            getString(R.string.are_you_sure_you_want_add_player),
            AddExternalPlayerCallback(this, packageName, appName)
        )
    }

    override fun onResume() {
        super.onResume()
        // Ads are loaded into both containers on every resume, not only when the activity is first
        // created.
        loadAds(
            findViewById<RelativeLayout?>(R.id.rl_ads),
            findViewById<RelativeLayout?>(R.id.rl_ads2)
        )
    }
}

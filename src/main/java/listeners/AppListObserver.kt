package listeners

import androidx.recyclerview.widget.RecyclerView
import app.adapters.InstalledAppAdapter
import app.helpers.RecyclerLayoutHelper
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity
import com.velbevel.firepremium.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Shows the installed apps that the screen loaded in the background, or the empty layout. */
class AppListObserver(private val activity: ShowExternalPlayerListActivity) : Observer<Boolean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(loaded: Boolean) {
        // The app itself is left out: it can not be its own external player.
        val apps = activity.appInfoList?.filter { it.packageName != activity.packageName }
        val show = loaded && !apps.isNullOrEmpty()
        ShowExternalPlayerListActivity.setListVisibility(activity, show)
        if (show) {
            activity.findViewById<RecyclerView>(R.id.recyclerView)?.let {
                RecyclerLayoutHelper.setupLayoutManager(1, false, it)
                it.adapter = InstalledAppAdapter(activity, apps!!, activity)
            }
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        ShowExternalPlayerListActivity.setListVisibility(activity, false)
    }

    override fun onComplete() {}
}

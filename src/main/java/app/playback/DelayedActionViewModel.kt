package app.playback

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

internal class DelayedActionViewModel :
    ViewModel() {

    val progress = MutableLiveData<Float>()

    val loading = MutableLiveData<Boolean>()

    var handler = Handler(Looper.getMainLooper())

    private var pendingAction: Runnable? = null

    private var pendingId = 0

    /**
     * Removing callbacks from the Handler/Runnable when the event
     * this ViewModel is attached to is destroyed
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        pendingAction?.let { handler.removeCallbacks(it) }
        pendingAction = null
    }
}

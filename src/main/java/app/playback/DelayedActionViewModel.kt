/*
 * Holds main-thread state for an action that runs later: progress and loading LiveData, a Handler
 * on the main looper, the pending Runnable and a tick counter. On a destroy lifecycle event it
 * takes that Runnable off the handler so it cannot fire afterwards.
 */
package app.playback

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

internal class DelayedActionViewModel :
    ViewModel() {

    @JvmField val progress = MutableLiveData<Float>()

    @JvmField val loading = MutableLiveData<Boolean>()

    @JvmField var handler = Handler(Looper.getMainLooper())

    @JvmField var pendingAction: Runnable? = null

    @JvmField var tickCount = 0

    /**
     * Removing callbacks from the Handler/Runnable when the event
     * this ViewModel is attached to is destroyed
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Only the stored Runnable is removed; other callbacks posted to the handler stay queued.
        pendingAction?.let { handler.removeCallbacks(it) }
        pendingAction = null
    }
}

package chromecast

import android.content.Context
import android.content.Intent
import com.velbevel.devplayer.utils.chromecast.ExpandedControlsActivity
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.internal.Preconditions

/**
 * Opens ExpandedControlsActivity when callback a() fires, then removes itself from remoteClient's
 * h.
 */
class CastControlsLauncherAlt(private val context: Context, private val remoteClient: RemoteMediaClient?) : RemoteMediaClient.Callback() {

    override fun a() {
        val intent = Intent(context, ExpandedControlsActivity::class.java)
        context.startActivity(intent)
        // Stop listening once the expanded controls have been opened
        val client = remoteClient!!
        Preconditions.d("Must be called from the main thread.")
        client.h.remove(this)
    }
}

package chromecast

import android.content.Context
import android.content.Intent
import com.velbevel.devplayer.utils.chromecast.ExpandedControlsActivity
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Opens ExpandedControlsActivity at the first status update, then unregisters itself.
 */
class CastControlsLauncher(private val context: Context, private val remoteClient: RemoteMediaClient?) : RemoteMediaClient.Callback() {
    override fun onStatusUpdated() {
        val intent = Intent(context, ExpandedControlsActivity::class.java)
        context.startActivity(intent)
        // Stop listening once the expanded controls have been opened
        val client = remoteClient!!
        client.unregisterCallback(this)
    }
}

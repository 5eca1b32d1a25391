package chromecast

import android.content.Context
import android.os.Handler
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Casts a live channel on the URL its request ends at (after redirects), or on the requested URL
 * when the request fails, and opens the expanded controls once the cast device reports.
 */
class LiveCastCallback(
    private val metadata: MediaMetadata,
    private val handler: Handler,
    private val remoteClient: RemoteMediaClient?,
    private val context: Context
) : Callback {

    override fun onResponse(call: Call, response: Response) = load(response.request.url.toString())

    override fun onFailure(call: Call, e: IOException) = load(call.request().url.toString())

    private fun load(url: String) {
        handler.post {
            val client = remoteClient ?: return@post
            val mediaInfo = MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("application/x-mpegurl")
                .setMetadata(metadata)
                .build()
            client.registerCallback(CastControlsLauncher(context, client))
            client.load(MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(true).build())
        }
    }
}

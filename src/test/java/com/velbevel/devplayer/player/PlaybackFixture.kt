package com.velbevel.devplayer.player

import android.content.Context
import android.os.Looper
import android.view.View
import app.data.FavouriteStore
import app.ui.ApiClient
import okhttp3.OkHttpClient
import okhttp3.Request
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import prefs.PlayerPrefs
import stubs.panel.PanelServer
import java.nio.file.Paths

/** The panel stand-in, logged in as demo, with the state passing licence checks leave (isActive). */
class PlaybackFixture {
    val server: HttpServer
    val base: String

    init {
        val root = if (Paths.get("stubs").toFile().isDirectory) Paths.get(".") else Paths.get("..")
        server = PanelServer.start(0, root.resolve("stubs/panel/panel-data.json"))
        base = "http://127.0.0.1:${PanelServer.port(server)}/"
        PlayerPrefs.editor!!.putString("url", base).putString("username", "demo").putString("password", "demo123").commit()
        AppPrefs.editor!!.putBoolean("isActive", true).putString("userId", "1").commit()
    }

    /** The panel's live categories and channels in the local store, as ImportActivity loads them. */
    fun importLive(context: Context) {
        val api = ApiClient.createService(base)!!
        val store = FavouriteStore(context)
        store.insertCategories(api.getCategories("demo", "demo123", "get_live_categories")!!.execute().body()!!, "live", false)
        store.insertStreams(api.getStreams("demo", "demo123", "get_live_streams")!!.execute().body()!!, "live", false)
    }

    fun stop() = server.stop(0)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The URL the player's ExoPlayer was given. */
fun StreamPlayerActivity.playing(): String? = player?.currentMediaItem?.playbackProperties?.uri?.toString()

/** Clicks row [position] of a list as the user would (a bound row of its own adapter). */
fun clickRow(list: RecyclerView, position: Int, viewId: Int = 0) {
    @Suppress("UNCHECKED_CAST")
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    (if (viewId == 0) holder.itemView else holder.itemView.findViewById<View>(viewId)).performClick()
}

/** The HTTP status the panel answers [url] with. */
fun served(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.code }

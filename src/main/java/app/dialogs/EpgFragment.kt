/*
 * Loads the live channels from FavouriteStore into a plain list view and, for the tapped channel,
 * asks ContentFetcher for its short EPG. Each answer, success or error, ends in showListings,
 * which swaps in a new EpgAdapter and toggles the no-programme text.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.EpgAdapter
import app.data.FavouriteStore
import app.ui.ContentFetcher
import callbacks.EpgCallback
import com.velbevel.devplayer.models.EpgListing
import com.velbevel.devplayer.models.SingleEPGModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import prefs.PlayerPrefs

/**
 * The EPG guide of EPGActivity: the loaded live channels, and the programmes of the chosen one
 * (the first at the start) from the panel's get_short_epg.
 */
class EpgFragment : Fragment() {
    private var channels = ArrayList<StreamDataModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_epg, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the channels once per view creation; the adapter below is built from this same
        // list, so a row position indexes it directly.
        channels = FavouriteStore(requireContext()).getStreams("-1", "live", "live")
        view.findViewById<ListView>(R.id.lv_channels).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, channels.map { it.name ?: "" })
            setOnItemClickListener { _, _, position, _ -> showProgrammes(channels[position]) }
        }
        // With no channels, the empty listing is shown straight away, which makes the no-programme
        // text visible.
        channels.firstOrNull()?.let { showProgrammes(it) } ?: showListings(null, emptyList())
    }

    private fun showProgrammes(channel: StreamDataModel) {
        // The base URL comes from PlayerPrefs "url", or an empty string when it is not set.
        ContentFetcher.fetchShortEpg(PlayerPrefs.prefs?.getString("url", "") ?: "", channel.streamId, false, object : EpgCallback {
            // A null model or null listings count as no programmes.
            override fun onSuccess(model: SingleEPGModel?) = showListings(channel, model?.epgListings.orEmpty())
            override fun onError() = showListings(channel, emptyList())
        })
    }

    private fun showListings(channel: StreamDataModel?, listings: List<EpgListing>) {
        // The answer can arrive after the view is gone; then it is dropped.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_no_program).visibility = if (listings.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter gets a copy of the listings each time, and an empty stream id when no
        // channel is given.
        root.findViewById<RecyclerView>(R.id.rv_programmes).adapter = EpgAdapter(
            requireContext(), channel?.streamId ?: "", ArrayList(listings),
            object : EpgAdapter.EpgItemListener {
                // The guide only lists; catch-up playback is CatchUpActivity's.
                override fun onItemClick(epgListing: EpgListing) {}
            })
    }
}

package app.ui

import app.callbacks.FavouriteListener
import app.callbacks.ChannelActionCallback

/**
 * Bridges FavouriteListener to ChannelActionCallback by forwarding each checked state to onFavouriteChanged
 * unchanged.
 */
class CallbackAdapter(@JvmField val delegate: ChannelActionCallback) : FavouriteListener {
    override fun onFavouriteStateChanged(isChecked: Boolean) {
        delegate.onFavouriteChanged(isChecked)
    }
}

package app.ui

import app.callbacks.FavouriteListener as ChangeListener
import app.callbacks.ChannelActionCallback

/**
 * Bridges ChangeListener to ChannelActionCallback by forwarding each checked state to onFavouriteChanged
 * unchanged.
 */
class CallbackAdapter(@JvmField val delegate: ChannelActionCallback) : ChangeListener {
    override fun onFavouriteStateChanged(isChecked: Boolean) {
        delegate.onFavouriteChanged(isChecked)
    }
}

package app.ui

import app.callbacks.ChangeListener
import app.callbacks.ChannelActionCallback

/**
 * Bridges ChangeListener to ChannelActionCallback by forwarding each checked state to onToggle
 * unchanged.
 */
class CallbackAdapter(@JvmField val delegate: ChannelActionCallback) : ChangeListener {
    override fun onChanged(isChecked: Boolean) {
        delegate.onToggle(isChecked)
    }
}

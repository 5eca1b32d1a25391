package app.listeners

import android.widget.RadioGroup

/** The cast stream format and the live dashboard layout. Stored by [saveRadioChoice]. */
class CastFormatListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) = saveRadioChoice(checkedId)

    companion object {
        @JvmField val INSTANCE = CastFormatListener()
        @JvmField val listener = INSTANCE
    }
}

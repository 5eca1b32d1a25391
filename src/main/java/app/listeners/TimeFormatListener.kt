package app.listeners

import android.widget.RadioGroup

/** The clock format (12 or 24 hours) and the EPG source. Stored by [saveRadioChoice]. */
class TimeFormatListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) = saveRadioChoice(checkedId)

    companion object {
        @JvmField val INSTANCE = TimeFormatListener()
        @JvmField val listener = INSTANCE
    }
}

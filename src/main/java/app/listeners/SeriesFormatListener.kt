/*
 * Passes the series layout group's checked radio id to saveRadioChoice for storing.
 */
package app.listeners

import android.widget.RadioGroup

/** The series dashboard layout. Stored by [saveRadioChoice]. */
class SeriesFormatListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) = saveRadioChoice(checkedId)

    companion object {
        // One shared instance; listener aliases it.
        @JvmField val INSTANCE = SeriesFormatListener()
        @JvmField val listener = INSTANCE
    }
}

/*
 * Saves the EPG time shift chosen in the EPGSettingActivity spinner to the "EPG Time Shift"
 * preference each time a value is selected.
 */
package app.listeners

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import prefs.AppPrefs
import com.velbevel.devplayer.activities.EPGSettingActivity
import com.velbevel.firepremium.R

/**
 * EPGSettingActivity spinner listener.
 */
class EpgSettingActivityListener(private val activity: EPGSettingActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        try {
            (adapterView?.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The value is read from the spinner found by id, not from the adapterView passed in; if
        // that view is missing, the stored string is "null".
        val item = activity.findViewById<Spinner?>(R.id.spinner)?.selectedItem.toString()
        AppPrefs.editor?.putString("EPG Time Shift", item)
        AppPrefs.editor?.apply()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}

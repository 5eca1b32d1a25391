/*
 * Saves the EPG time shift chosen in the EPGSettingsActivity spinner under "EPG Time Shift", the
 * same key EpgSettingActivityListener writes, so both screens set one value.
 */
package app.listeners

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import prefs.AppPrefs
import com.velbevel.devplayer.activities.EPGSettingsActivity
import com.velbevel.firepremium.R

class EpgSettingsActivityListener(private val activity: EPGSettingsActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            (parent?.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing spinner gives a null selectedItem, whose toString stores the text "null".
        val choose = activity.findViewById<Spinner?>(R.id.spinner)?.selectedItem.toString()
        AppPrefs.editor?.putString("EPG Time Shift", choose)
        AppPrefs.editor?.apply()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

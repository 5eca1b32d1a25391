/*
 * Stores the movie player picked in a spinner as two preferences, its name and package name, taken
 * from externalPlayerList at the selected position.
 */
package app.listeners

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import prefs.AppPrefs
import com.velbevel.devplayer.activities.PlayerSelectionActivity

class MoviePlayerSelectListener(private val activity: PlayerSelectionActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Whitens the displayed item; a failure from a null parent or a non-TextView child is
        // printed and skipped.
        try {
            (parent?.getChildAt(0) as TextView).setTextColor(Color.WHITE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val epmc = activity.externalPlayerList[position]
        AppPrefs.editor?.putString("movie_player_name", epmc.playerName)
        AppPrefs.editor?.putString("Movie_player_package_name", epmc.packageName)
        // apply saves both keys together in the background, so the call returns before they reach
        // disk.
        AppPrefs.editor?.apply()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

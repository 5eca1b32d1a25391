/*
 * Handles StreamActivity's two toolbar buttons; any action other than 0 is the search toggle, and
 * the bar's current visibility picks closing or opening.
 */
package listeners

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ui.AccountUtils
import com.velbevel.devplayer.activities.StreamActivity
import com.velbevel.firepremium.R
import prefs.AppPrefs

/**
 * StreamActivity's toolbar, as SearchBarClickListener does it for StreamFragment: 0 toggles the
 * side category panel (stored as "isStreamSmallView"), 1 opens or closes the search bar.
 */
class MenuClickListener(private val activity: StreamActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (action == 0) {
            // The flag is saved right away so the choice outlasts the screen; with no editor it
            // only lasts for this activity.
            activity.isSmallView = !activity.isSmallView
            AppPrefs.editor?.putBoolean("isStreamSmallView", activity.isSmallView)?.apply()
            activity.updateMenuIcon()
            activity.setupGridLayout()
            return
        }
        // A layout without the search bar makes the search button do nothing.
        val searchBar = activity.findViewById<View>(R.id.rl_search_appbar) ?: return
        val searchField = activity.findViewById<EditText>(R.id.et_searchText)
        val searchIcon = activity.findViewById<ImageView>(R.id.ivSearch)
        if (searchBar.visibility == View.VISIBLE) {
            // Closing hides the keyboard and the bar and shows the whole list again.
            AccountUtils.hideKeyboard(activity, view)
            searchBar.visibility = View.GONE
            activity.searchStreams("")
            searchIcon?.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_search))
            searchIcon?.requestFocus()
        } else {
            // A leftover query is cleared from the list before the field is emptied, so the opened
            // bar starts on the full list.
            if (!searchField?.text.isNullOrEmpty()) activity.searchStreams("")
            searchField?.setText("")
            searchIcon?.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cancel))
            searchBar.visibility = View.VISIBLE
            // Both focus calls put the cursor in the field, the second also in touch mode.
            searchField?.requestFocus()
            searchField?.requestFocusFromTouch()
        }
    }
}

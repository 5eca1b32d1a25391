/*
 * Forwards each edit of the search field to the side category list's filter.
 */
package listeners

import android.text.Editable
import android.text.TextWatcher
import app.adapters.SideCategoryAdapter
import com.velbevel.devplayer.activities.StreamActivity

/** StreamActivity's category search: filters the side category list by the typed text. */
class CategorySearchWatcher(private val activity: StreamActivity) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Before the adapter exists typing does nothing; each change filters by the field's whole
        // current text.
        activity.categoryAdapter?.let { SideCategoryAdapter.CategoryFilter(it).filter(s) }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(s: Editable) = Unit
}

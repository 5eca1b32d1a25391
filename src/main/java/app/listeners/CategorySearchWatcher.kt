/*
 * Filters the category activity's list on each text change by passing the field's whole current
 * text to filterCategories; the other two TextWatcher hooks do nothing.
 */
package app.listeners

import android.text.Editable
import android.text.TextWatcher
import com.velbevel.devplayer.activities.CategoryActivity

class CategorySearchWatcher(
    val activity: CategoryActivity
) : TextWatcher{

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        activity.filterCategories(s.toString())
    }
}

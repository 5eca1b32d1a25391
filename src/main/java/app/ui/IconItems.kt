package app.ui

import com.velbevel.devplayer.activities.ClearActivity
import models.IconItem

/** The clear screen's list: one row per string, id and stream type. */
object IconItems {
    @JvmStatic
    fun addItem(activity: ClearActivity, titleRes: Int, name: String, id: Int, type: String, list: ArrayList<IconItem>) {
        list.add(activity.buildItem(id, type, activity.getString(titleRes)))
    }
}

/*
 * Shared helpers for the data tests. useProfile sets the profile id that the stores read from
 * preferences, and stream builds a minimal StreamDataModel.
 */
package app.data

import app.startup.App
import com.velbevel.devplayer.models.StreamDataModel
import prefs.AppPrefs

/** Makes [id] the current profile, as MultiUserActivity stores it. */
fun useProfile(id: String) {
    AppPrefs.prefs = App.appContext.getSharedPreferences("xtreamplayerPreference_helper", 0)
    // commit writes at once, so the next store call already sees the new id.
    AppPrefs.prefs!!.edit().putString("userId", id).commit()
}

fun stream(id: String, type: String, category: String? = null, num: Int = 0) = StreamDataModel().apply {
    streamId = id
    streamType = type
    categoryId = category
    name = "stream $id"
    this.num = num
}

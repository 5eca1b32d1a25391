package app.interfaces

import com.velbevel.devplayer.models.MultiUserDBModel

/** The actions of a profile row. */
interface UserListener {
    fun onProfileSelected(model: MultiUserDBModel)
    fun openEditProfile(model: MultiUserDBModel)
    fun confirmDeleteProfile(userId: String?)
}

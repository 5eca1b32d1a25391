/*
 * Sends a profile popup option to the adapter's UserListener: option 1 asks to confirm deleting
 * model.userid, and any other value calls openEditProfile.
 */
package app.adapters

import app.interfaces.OptionListener
import com.velbevel.devplayer.models.MultiUserDBModel

class UserMenuListener (
    val adapter: UserAdapter,
    val model: MultiUserDBModel
) : OptionListener {
    override fun onOptionSelected(option: Int) {
        if (option == 1) {
            adapter.listener.confirmDeleteProfile(model.userid)
        } else {
            adapter.listener.openEditProfile(model)
        }
    }
}

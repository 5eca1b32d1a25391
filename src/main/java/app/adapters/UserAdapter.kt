/*
 * Lists saved multi-user profiles, showing name and username as bold-labelled HTML text and an
 * icon that marks the profile currently logged in. Binding attaches many click and long-click
 * handlers to nested views, each given this adapter or the holder plus a numeric code.
 * showPopupMenu opens the edit menu, whose choices UserMenuListener turns into delete or edit
 * calls on listener.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.interfaces.OptionListener
import app.interfaces.UserListener
import app.listeners.ClickDispatcher
import app.listeners.ViewClickHandler
import prefs.AppPrefs
import prefs.PlayerPrefs
import app.ui.AccountUtils
import app.ui.ItemMenuListener
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.utils.SwipeRevealLayout
import com.velbevel.firepremium.R
import androidx.core.text.HtmlCompat

class UserAdapter(
    var context: Activity,
    var listener: UserListener,
    val users: ArrayList<MultiUserDBModel>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = users.size

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val usernameView: TextView = view.findViewById(R.id.tvUsername)
        val urlView: TextView = view.findViewById(R.id.tvURL)
        val cardOuter: CardView = view.findViewById(R.id.cardOuter)
        val profileImage: ImageView = view.findViewById(R.id.profileImage)
        val ivNext: ImageView = view.findViewById(R.id.iv_next)
        val ivEdit: ImageView = view.findViewById(R.id.ivEdit)
        val deleteIcon: ImageView = view.findViewById(R.id.delete_icon)
        val rlForeground: RelativeLayout = view.findViewById(R.id.rlForeground)
        val llOuter: LinearLayout = view.findViewById(R.id.llOuter)
        val llInnerOuter: LinearLayout = view.findViewById(R.id.ll_inner_outer)
        val swipeLayout: SwipeRevealLayout = view.findViewById(R.id.swipelayout)
        /** The views a tap on cardOuter (ClickDispatcher 17) and on llOuter (ViewClickHandler 15) is passed on to. */
        @JvmField val selectView: View = rlForeground
        @JvmField val itemContainer: View = cardOuter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.user_adapter_layout, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val userHolder = holder as UserViewHolder
        val user = users[position]

        // Profiles without a name fall back to p1, which is also shown as the username below, so
        // both lines can show the same value.
        val name = if (!user.name.isNullOrEmpty()) user.name else user.p1 ?: ""
        userHolder.usernameView.text =
            HtmlCompat.fromHtml(("<font color='#000000'><b>" + context.getString(R.string.name)) + ":</b></font> "+ name, HtmlCompat.FROM_HTML_MODE_LEGACY)

        userHolder.urlView.text =
            HtmlCompat.fromHtml(("<font color='#000000'><b>" + context.getString(R.string.username)) + ":</b></font> " + (user.p1 ?: ""), HtmlCompat.FROM_HTML_MODE_LEGACY)

        // The profile matching the stored login gets the highlighted icon
        val isActive = (PlayerPrefs.sharedPreferences?.getString("username", "") ?: "") == user.p1 &&
                (PlayerPrefs.sharedPreferences?.getString("password", "") ?: "") == user.p2 &&
                (PlayerPrefs.sharedPreferences?.getString("name", "") ?: "") == user.name &&
                (AppPrefs.sharedPreferences?.getString("login_type", "xtream code api") ?: "xtream code api") == user.type

        // A profile is active only when the stored username, password, name and login type all
        // equal its p1, p2, name and type. Missing prefs read as "", and the login type as "xtream
        // code api", so a profile of that type with empty p1, p2 and name matches when nothing is
        // stored. Active rows get the white icon and others the black one; type "xtream code m3u"
        // picks the playlist icon instead of the profile icon.
        if (isActive) {
            if (user.type == "xtream code m3u") {
                userHolder.profileImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_playlist_white))
            } else {
                userHolder.profileImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_eyes_white))
            }
        } else {
            if (user.type == "xtream code m3u") {
                userHolder.profileImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_playlist_black))
            } else {
                userHolder.profileImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_eyes))
            }
        }

        // The foreground, next arrow, delete icon and edit icon each get this adapter, this user
        // and their own code, so the action that runs depends on the listener class and code pair.
        userHolder.rlForeground.setOnClickListener(ItemClickListener(this, user, 3))
        userHolder.ivNext.setOnClickListener(ActionClickListener(this, user, 1))
        userHolder.deleteIcon.setOnClickListener(DispatchClickListener(this, user, 3))

        userHolder.cardOuter.setOnClickListener(ClickDispatcher(userHolder, 17))
        userHolder.ivEdit.setOnClickListener(ItemClickListener(this, user, 2))
        userHolder.llOuter.setOnClickListener(ViewClickHandler(userHolder, 15))

        // The selected state lets these texts scroll when their layout uses marquee ellipsizing.
        userHolder.urlView.isSelected = true
        userHolder.usernameView.isSelected = true

        // Three nested layouts share one long-press handler type with code 0, while the foreground
        // uses ItemLongClickListener with code 1.
        userHolder.llOuter.setOnLongClickListener(ModelLongClickListener(this, user, 0))
        userHolder.cardOuter.setOnLongClickListener(ModelLongClickListener(this, user, 0))
        userHolder.llInnerOuter.setOnLongClickListener(ModelLongClickListener(this, user, 0))
        userHolder.rlForeground.setOnLongClickListener(ItemLongClickListener(this, user, 1))
    }

    /**
     * Each call builds a new menu bound to this user, and ItemMenuListener passes the chosen item
     * on to UserMenuListener as an option.
     */
    fun showPopupMenu(view: View, userDBModel: MultiUserDBModel) {
        val optionListener: OptionListener = UserMenuListener(this, userDBModel)
        val popupMenu = PopupMenu(context, view)
        popupMenu.inflate(R.menu.menu_profile_edit)
        popupMenu.setOnMenuItemClickListener(ItemMenuListener(optionListener))
        popupMenu.show()
    }
}

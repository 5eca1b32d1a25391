/*
 * Shows each IconItem as an icon and passes the tapped item's title to the TypeSelectCallback. A
 * focus listener tints the icon of the app-update entry while the APP_UPDATE_AVAILABLE preference
 * is true, white when focused and red otherwise. Binding clears any tint first, so the colour
 * appears only after the first focus change.
 */
package app.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.firepremium.R
import app.callbacks.TypeSelectCallback
import models.IconItem
import prefs.AppPrefs
import java.util.ArrayList

class SettingBoxAdapter(
    val context: Context,
    val list: ArrayList<IconItem>,
    var callback: TypeSelectCallback
) :
    RecyclerView.Adapter<SettingBoxAdapter.SettingViewHolder>() {

    inner class SettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Nullable, so every use goes through a safe call and a layout without this view binds
         * without an icon.
         */
        val icon: ImageView? = view.findViewById(R.id.icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.setting_box_layout, parent, false)
        return SettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {


        val item: IconItem = list[position]

        item.icon?.let { holder.icon?.setImageDrawable(it) }
        // A recycled row may carry the update entry's tint.
        holder.icon?.clearColorFilter()


        holder.itemView.setOnClickListener {

            // The callback gets only the title, so it has to tell entries apart by their title
            // text.
            callback.onTypeSelected(item.title)

        }

        // The title is compared case-insensitively with the localized app_update string, and the
        // preference is read on every focus change, so a newly flagged update is picked up without
        // rebinding. Other entries are never tinted here.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            // Tints the update entry while an update is pending
            if (item.title.equals(
                    context.getString(R.string.app_update),
                    ignoreCase = true
                ) && AppPrefs.preferences?.getBoolean(
                    AppPrefs.AppPrefsKey.APP_UPDATE_AVAILABLE,
                    false
                ) == true
            ) {
                holder.icon?.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        if (hasFocus) R.color.colorWhite else R.color.colorRed
                    ), PorterDuff.Mode.SRC_IN
                )
            }


        }


    }

    /**
     * One row per IconItem, read by position from list.
     */
    override fun getItemCount(): Int {
        return list.size
    }


}

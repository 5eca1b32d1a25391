package app.vpn.listeners

import android.view.View
import android.widget.RadioGroup
import com.velbevel.devplayer.vpn.activties.ImportVpnActivity
import com.velbevel.firepremium.R

/** The import source: the URL field for radio_url, otherwise the chosen file's path and the browse button. */
class RadioCheckListener(private val activity: ImportVpnActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val fromUrl = checkedId == R.id.radio_url
        activity.findViewById<View>(R.id.editTextUrl)?.visibility = if (fromUrl) View.VISIBLE else View.GONE
        activity.findViewById<View>(R.id.tvPath)?.visibility = if (fromUrl) View.GONE else View.VISIBLE
        activity.findViewById<View>(R.id.button_browse)?.visibility = if (fromUrl) View.GONE else View.VISIBLE
    }
}

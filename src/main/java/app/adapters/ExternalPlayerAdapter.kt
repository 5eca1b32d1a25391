/*
 * Lists external player apps from appInfoList, one row each with the app name, the package name
 * and, when the package is installed, its icon from PackageManager. Clicks and long clicks on a
 * row go to ItemClickListener and ItemLongClickListener with the bound position and codes 8 and 4.
 * appInfoList and activity are public so that RemoveExternalPlayerCallback can remove an entry and
 * ask the activity to refresh.
 */
package app.adapters

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.models.ExternalPlayerModelClass
import com.velbevel.firepremium.R

class ExternalPlayerAdapter(
    val context: Context,
    val appInfoList: ArrayList<ExternalPlayerModelClass>,
    val activity: AddedExternalPlayerActivity
) : RecyclerView.Adapter<ExternalPlayerAdapter.ExternalPlayerViewHolder>() {

    override fun getItemCount(): Int {
        return appInfoList.size
    }

    inner class ExternalPlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appNameText: TextView = itemView.findViewById(R.id.tv_appname)
        val packageText: TextView = itemView.findViewById(R.id.tv_packagename)
        val outerLayout: LinearLayout = itemView.findViewById(R.id.ll_outer)
        val appIcon : ImageView = itemView.findViewById(R.id.iv_app_logo)
    }

    override fun onBindViewHolder(holder: ExternalPlayerViewHolder, position: Int) {
        holder.appNameText.text = appInfoList[position].appName
        holder.packageText.text = appInfoList[position].packageName

        try {
            // getApplicationIcon throws NameNotFoundException for a package that is not installed;
            // the exception is only logged, and the ImageView keeps whatever drawable it showed
            // before.
            val icon = context.packageManager.getApplicationIcon(appInfoList[position].packageName)
            holder.appIcon.setImageDrawable(icon)
        }catch ( e:PackageManager.NameNotFoundException){
                e.printStackTrace()
        }
        // The position is captured at bind time, so it stays correct only until the list changes
        // and the row is bound again.
        holder.outerLayout.setOnClickListener(ItemClickListener(this, position, 8))
        holder.outerLayout.setOnLongClickListener(ItemLongClickListener(this, position, 4))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExternalPlayerViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.custom_externalplayer_layout, parent, false)
        return ExternalPlayerViewHolder(itemView)
    }
}

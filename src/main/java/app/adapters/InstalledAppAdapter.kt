/*
 * Shows each installed application in the apps list as a row with its label, package name and
 * icon, and reports a tapped row to the click listener. RecyclerView calls onCreateViewHolder to
 * inflate a row and onBindViewHolder to fill it. Labels and icons are looked up through the one
 * PackageManager held by the adapter, and each row is read from apps by its position.
 */
package app.adapters

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.firepremium.R

class InstalledAppAdapter(
    val context: Context,
    val apps: List<ApplicationInfo>,
    var clickListener: OnAppClickListener
) : RecyclerView.Adapter<InstalledAppAdapter.AppViewHolder>() {

    /**
     * Taken once from the context and reused for every label and icon lookup while binding.
     */
    var packageManager: PackageManager = context.packageManager

    interface OnAppClickListener {
        /**
         * The adapter passes the app's package name and its label converted to a String.
         */
        fun onAppSelected(packageName: String?, appName: String?)
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var packageNameText = itemView.findViewById<TextView>(R.id.tv_packagename)
        var appNameText = itemView.findViewById<TextView>(R.id.tv_appname)
        var appLogo = itemView.findViewById<ImageView>(R.id.iv_app_logo)
        var container = itemView.findViewById<LinearLayout>(R.id.ll_outer)
    }


    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.appNameText.text = apps[position].loadLabel(packageManager)
        holder.packageNameText.text = apps[position].packageName
        holder.appLogo.setImageDrawable(apps[position].loadIcon(packageManager))
        // The click is set on the outer layout, not on the whole item view, and the label is
        // loaded again when the click happens.
        holder.container.setOnClickListener {
            clickListener.onAppSelected(
                apps[position].packageName,
                apps[position].loadLabel(packageManager).toString()
            )
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.custom_externalplayer_layout, parent, false)
        return AppViewHolder(view)

    }

}

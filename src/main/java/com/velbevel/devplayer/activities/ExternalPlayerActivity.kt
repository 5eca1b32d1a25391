/*
 * Hands a stream URL from the launching intent to an external video player, then closes itself.
 * onCreate reads "player_type" and "url", and finishes at once when the URL is missing or empty.
 * The "mx" path launches MX Player Pro if its package is present and the free MX Player otherwise,
 * and shows an install dialog when neither can be started. The "vlc" path checks for the VLC
 * package and falls back to showVlcInstallPrompt. The parsed URI is kept in videoUri, and the
 * player intents built in onCreate read it from there.
 */
package com.velbevel.devplayer.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.adapters.InstalledAppAdapter
import app.listeners.DialogClickListener
import app.listeners.ExternalPlayerFinishListener
import app.listeners.MxInstallListener
import app.listeners.VlcInstallListener
import com.velbevel.firepremium.R

class ExternalPlayerActivity : AppCompatActivity(), InstalledAppAdapter.OnAppClickListener {

    /**
     * Assigned in onCreate only when the "url" extra is non-empty, and only those branches read
     * it, so it is non-null wherever a player intent uses it.
     */
    private var videoUri: Uri? = null



    companion object {

    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must press one of the
     * two buttons, whose listeners receive this activity.
     */
    private fun showVlcInstallPrompt() {
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.media_player))
            setMessage(getString(R.string.alert_vlc_player))
            setPositiveButton(getString(R.string.install_it), VlcInstallListener(this@ExternalPlayerActivity))
            setNegativeButton(getString(R.string.cancel), ExternalPlayerFinishListener(this@ExternalPlayerActivity))
            setCancelable(false)
            create().show()
        }
    }

    
    @SuppressLint("QueryPermissionsNeeded")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orEmpty().ifEmpty chain maps both a missing extra and an empty string to "mx", so MX
        // is the default whenever no type is given.
        val playerType = intent?.getStringExtra("player_type").orEmpty().ifEmpty{"mx"}
        val url = intent?.extras?.getString("url")

        if (!url.isNullOrEmpty()) {
            videoUri = Uri.parse(url)

            if (playerType == "mx") {
                try {
                    // Check if MX Player Pro is installed
                    val isMxInstalled = try {
                        // getPackageInfo throws NameNotFoundException for an absent package, and
                        // the catch turns that into false, so package presence becomes a plain
                        // boolean.
                        packageManager.getPackageInfo("com.mxtech.videoplayer.pro", PackageManager.GET_ACTIVITIES)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        false
                    }
    
                    if (isMxInstalled) {
                        // Open MX Player (Pro)
                        val mxIntent = Intent().apply {
                            setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.pro.ActivityScreen")
                            putExtra("package", packageName)
                            // Both MX intents name the exact package and activity class and
                            // declare an HLS playlist MIME type, whatever the URL actually points
                            // to.
                            setDataAndType(videoUri, "application/x-mpegURL")
                            setPackage("com.mxtech.videoplayer.pro")
                        }
                        startActivity(mxIntent)
                        finish()
                    } else {
                        // MX Player Pro not installed → open the free MX Player; a missing one prompts install
                        val freeIntent = Intent().apply {
                            setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen")
                            putExtra("package", packageName)
                            setDataAndType(videoUri, "application/x-mpegURL")
                        }
                        // If the free package is also absent, startActivity throws
                        // ActivityNotFoundException, and the catch below handles it.
                        startActivity(freeIntent)
                        finish()
                    }
                } catch (e: ActivityNotFoundException) {
                    AlertDialog.Builder(this).apply {
                        setTitle(getString(R.string.media_player))
                        setMessage(getString(R.string.alert_mx_player))
                        setPositiveButton(getString(R.string.install_it), MxInstallListener(this@ExternalPlayerActivity, 0))
                        setNegativeButton(getString(R.string.cancel), DialogClickListener(this@ExternalPlayerActivity, 0))
                        setCancelable(false)
                        create().show()
                    }
                }

            } else if (playerType == "vlc") {
                val isVlcInstalled = try {
                    packageManager.getPackageInfo("org.videolan.vlc", PackageManager.GET_ACTIVITIES)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    false
                }

                if (isVlcInstalled) {
                    try {
                        val vlcIntent = Intent(Intent.ACTION_VIEW).apply {
                            `package` = "org.videolan.vlc"
                            // The !! holds because this branch runs only after videoUri was set
                            // from a non-empty URL. setDataAndTypeAndNormalize lowercases the
                            // scheme and the MIME type before launch.
                            setDataAndTypeAndNormalize(videoUri!!, "video/*")
                        }
                        startActivityForResult(vlcIntent, 42)
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        showVlcInstallPrompt()
                    }
                } else {
                    showVlcInstallPrompt()
                }

            } else {
                UnsupportedPlayer.handle()
            }

        } else {
            finish()
        }

        // These flags are set on every path, including after finish() has been called or while a
        // dialog is showing.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onAppSelected(packageName: String?, className: String?) {
    }
}

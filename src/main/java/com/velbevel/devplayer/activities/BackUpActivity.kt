/*
 * Backup and restore screen, chosen by the launching intent's action, "BackUp" or "restore", which
 * sets isBackup, the titles and the path shown. Two document launchers are registered at
 * construction, one for creating a file and one for picking one, and their results go to
 * ResultDispatcher and CallbackDispatcher. runBackupOrRestore runs BackupTask for a Uri on an IO
 * thread and shows a loader meanwhile. It shows an error message on failure and, after a
 * successful restore, returns RESULT_OK and closes. Storage permission is requested at the end of
 * onCreate, and a denial the system will no longer prompt for leads to
 * DialogHelper.showPermissionDialog.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.velbevel.firepremium.R
import app.listeners.ActivityClickListener
import app.listeners.ActivityRunnable
import app.listeners.BackupTask
import app.listeners.BaseActivity
import app.listeners.CallbackDispatcher
import app.listeners.ClickDispatcher
import app.listeners.ResultDispatcher
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.ui.ButtonDrawableFocusListener
import app.ui.DialogHelper
import app.ui.ImageLoader
import utils.RestoreFileHelper
import app.ui.TimeUtils
import java.util.LinkedHashMap

class BackUpActivity : BaseActivity() {
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * isBackup also picks which error text is shown when the task fails.
     */
    @JvmField
    var isBackup = true
    @JvmField
    var withFavourites = true


    @JvmField
    var withPlaylists = true
    @JvmField
    var withRecents = true
    @JvmField
    var withParental = true
    @JvmField
    var withPlayers = true
    @JvmField
    var withSettings = true

    /**
     * Empty until onCreate sets it from the intent action; it stays empty for any other action.
     */
    @JvmField
    var backupPath = ""

    /**
     * registerForActivityResult must run before the activity is started, which is why both
     * launchers are created as field initializers during construction.
     */
    @JvmField
    val createDocumentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult() as ActivityResultContract<Intent, Any>,
            ResultDispatcher(this, 0)
        )

    @JvmField
    val pickDocumentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult() as ActivityResultContract<Intent, Any>,
            CallbackDispatcher(this, 0)
        )


    fun createBackupFile() {
        try {
            val intent: Intent

            // ACTION_CREATE_DOCUMENT lets the user choose where to save; the system document
            // picker creates the file and returns its Uri.
            intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/whatever"

            // The suggested file name is "backup", then a timestamp from TimeUtils, then ".dev".
            intent.putExtra(Intent.EXTRA_TITLE, "backup" + TimeUtils.getDateTimeStamp() + ".dev")
            createDocumentLauncher.launch(intent)
        } catch (e: Exception) {
            // A failure to launch, for example when no app handles the intent, is only logged.
            e.printStackTrace()
        }
    }

    fun runBackupOrRestore(uri: Uri?) {
        // The Boolean produced by BackupTask arrives in onNext, while an exception thrown by it
        // goes to onError instead.
        Observable.fromCallable(BackupTask(this, uri)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    // The loader is shown before the task runs and is hidden in onComplete or
                    // onError.
                    TimeUtils.showLoader(this@BackUpActivity)
                }

                override fun onComplete() {
                    TimeUtils.hideLoader()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    TimeUtils.hideLoader()
                    // observeOn already moves this callback to the main thread, so the message
                    // runnable is run directly.
                    ActivityRunnable(this@BackUpActivity, getString(if (isBackup) R.string.backup_error else R.string.unable_to_restore), 2).run()
                }

                override fun onNext(o: Any) {
                    // False means the task finished but failed, and it gets the same message as an
                    // exception.
                    val isOk = o as Boolean
                    if (!isOk) {
                        runOnUiThread(
                            ActivityRunnable(
                                this@BackUpActivity,
                                getString(if (isBackup) R.string.backup_error else R.string.unable_to_restore),
                                2
                            )
                        )
                    }
                    // Only a successful restore closes the screen and reports RESULT_OK to the
                    // caller; after a successful backup the screen stays open.
                    if (!isBackup && isOk) {
                        val data = Intent()
                        setResult(RESULT_OK, data)
                        finish()
                    }
                }
            })
    }


    override fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = delegate.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // recreate builds a new instance, so state such as isBackup and backupPath is set again
        // from the intent in onCreate.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Rebuild the screen when switched to landscape
            recreate()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_back_up)
        (findViewCached(R.id.btn_negative) as Button?)?.text = getString(R.string.back)

        (findViewCached(R.id.btn_positive) as Button?)?.setOnClickListener(
            ViewClickDispatcher(
                this,
                4
            )
        )
        findViewCached(R.id.ivBack)?.setOnClickListener(ClickDispatcher(this, 4))
        (findViewCached(R.id.btn_negative) as Button?)?.setOnClickListener(
            ActivityClickListener(
                this,
                3
            )
        )
        (findViewCached(R.id.btn_positive) as Button?)?.onFocusChangeListener =
            ButtonDrawableFocusListener(
                findViewCached(R.id.btn_positive) as Button,
                this
            )
        (findViewCached(R.id.btn_negative) as Button?)?.onFocusChangeListener =
            ButtonDrawableFocusListener(
                findViewCached(R.id.btn_negative) as Button,
                this
            )
        (findViewCached(R.id.btnBrowse) as Button?)?.onFocusChangeListener =
            ButtonDrawableFocusListener(
                findViewCached(R.id.btnBrowse) as Button,
                this
            )

        (findViewCached(R.id.btnBrowse) as Button?)?.setOnClickListener(
            ViewClickHandler(
                this, 3
            )
        )


        // Any other or missing action leaves isBackup true and backupPath empty.
        when (intent?.action) {
            "BackUp" -> {
                isBackup = true
                (findViewCached(R.id.btn_positive) as Button?)?.text = getString(R.string.back_up)
                (findViewCached(R.id.tv_title) as TextView?)?.text = getString(R.string.back_up)
                (findViewCached(R.id.text_title) as TextView?)?.text =
                    getString(R.string.back_up)

                backupPath = ImageLoader.getBackupDirectory()
                (findViewCached(R.id.tvPath) as TextView?)?.text = backupPath
                (findViewCached(R.id.btnBrowse) as Button?)?.visibility = View.VISIBLE
            }
            "restore" -> {
                isBackup = false
                (findViewCached(R.id.btn_positive) as Button?)?.text = getString(R.string.restore)
                (findViewCached(R.id.tv_title) as TextView?)?.text = getString(R.string.restore)
                (findViewCached(R.id.text_title) as TextView?)?.text = getString(R.string.restore)

                (findViewCached(R.id.btnBrowse) as Button?)?.visibility = View.VISIBLE
                backupPath = RestoreFileHelper.getRestoreFilePath(null)
                (findViewCached(R.id.tvPath) as TextView?)?.text = backupPath
            }
        }
        TimeUtils.requestStoragePermission(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 200 is handled; any other result is ignored here.
        if (requestCode == 200) {
            // Check whether the permission has been granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("BackUpActivity", "Permission granted")
            } else {
                // shouldShowRequestPermissionRationale is available only from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only the first permission in the request is examined.
                    if (permissions.isNotEmpty()) {
                        if (!shouldShowRequestPermissionRationale(
                                permissions[0])
                        ) {
                            // Permission denied with checking "Do not ask again".
                            DialogHelper.showPermissionDialog(this)
                        }
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Banner ads are loaded again on every resume.
        loadBannerAds(findViewCached(R.id.rl_ads) as RelativeLayout?, findViewCached(R.id.rl_ads2) as RelativeLayout?)
    }
}

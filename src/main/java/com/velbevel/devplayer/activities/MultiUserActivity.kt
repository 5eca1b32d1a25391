/*
 * Lists the stored profiles and lets the user add, edit, select or delete one. onCreate builds the
 * screen, wires the buttons and fills the list through loadProfiles. The editor and restore
 * screens are started through result launchers, and each reloads the list when it returns
 * RESULT_OK. Selecting a profile either writes its credentials into the shared preferences and
 * imports its playlist, or authenticates it against its server. Deleting a profile removes its
 * row, then briefly stores its id as the preferences' "userId" so that its per-user data can be
 * deleted too.
 */
package com.velbevel.devplayer.activities

import app.adapters.UserAdapter
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.BaseActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.firepremium.R
import prefs.AppPrefs
import prefs.PlayerPrefs
import app.data.FavouriteStore
import app.data.MultiUserDao
import app.data.RecentDao
import callbacks.ConfirmCallback
import app.interfaces.UserListener
import app.ui.AccountUtils
import app.ui.ApiClient
import app.ui.AuthCallback
import app.ui.DialogHelper
import app.ui.LoginCallback
import app.ui.addPlaylist
import app.ui.TimeUtils
import app.ui.ToastUtils

/**
 * The activity passes itself to UserAdapter as the UserListener, and the three overrides at the
 * end are the per-profile actions.
 */
class MultiUserActivity : BaseActivity(), UserListener
{
    var adapter: UserAdapter? = null
    // Each loadProfiles call replaces this list with a new one rather than changing it in place.
    var profiles = ArrayList<MultiUserDBModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_multi_user)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        findViewById<LinearLayout>(R.id.ll_add)?.visibility = View.VISIBLE

        val backView = findViewById<ImageView>(R.id.ivBack)
        backView?.visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.ivBack)?.isFocusable = false

        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.profile)
        findViewById<TextView>(R.id.tvAdd)?.text = getString(R.string.add_user)

        // Tablets and TV devices get a two-column grid; every other device gets a single vertical
        // list.
        recyclerView?.layoutManager =
            if (AccountUtils.isTablet(this@MultiUserActivity) || AccountUtils.isTvDevice(this@MultiUserActivity))
                GridLayoutManager(this, 2)
            else
                LinearLayoutManager(this@MultiUserActivity, RecyclerView.VERTICAL, false)


        // This opens the same editor through the older startActivityForResult API with requestCode
        // 0, so profileLauncher's reload does not run when the editor returns from this path.
        findViewById<LinearLayout>(R.id.ll_add_user)?.setOnClickListener {
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(this,EditProfileActivity::class.java),requestCode)
        }

        findViewById<LinearLayout>(R.id.ll_add)?.setOnClickListener {
            startProfileActivity()
        }


        findViewById<LinearLayout>(R.id.ll_restore_backup)?.setOnClickListener {
            restoreLauncher.launch(Intent(this, BackUpActivity::class.java).setAction("restore"))
        }

        // The restore row is hidden right after its listener is attached, and the listener stays
        // in place.
        findViewById<LinearLayout>(R.id.ll_restore_backup)?.visibility = View.GONE

        loadProfiles()
    }

    // Declared as a property initializer so it is registered while the activity is being
    // constructed, which registerForActivityResult requires before the activity is STARTED.
    val profileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadProfiles()
            }
        }

    private fun startProfileActivity() {
        val intent = Intent(this, EditProfileActivity::class.java)
        profileLauncher.launch(intent)
    }

    /** The restore screen's launcher: a finished restore (RESULT_OK) reloads the profiles. */
    @JvmField
    val restoreLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) loadProfiles()
        }

    // Same as loadProfiles, under another name for callers.
    fun refreshProfiles() = loadProfiles()

    // Each call opens a new MultiUserDao and builds a new UserAdapter. When the result is empty,
    // the old adapter is left on the RecyclerView, which is then hidden.
    fun loadProfiles() {
        val db = MultiUserDao(this@MultiUserActivity)
        profiles = db.getAllUsers()
        if (profiles.isEmpty()) {
            updateEmptyState(false)
        } else {
            updateEmptyState(true)
            adapter = UserAdapter(this, this, profiles)
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        }
    }

    // true shows the list. false shows the empty panel and moves focus to the add-user row, so a
    // D-pad or remote can act at once; pressing up from that row goes to iv_add.
    fun updateEmptyState(isAnyUserAvailable: Boolean) {
        if (isAnyUserAvailable) {
            findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_add_user)?.requestFocus()
            findViewById<LinearLayout>(R.id.ll_add_user)?.requestFocusFromTouch()
            findViewById<LinearLayout>(R.id.ll_add_user)?.nextFocusUpId = R.id.iv_add
            findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        }
    }

    // Back opens the exit dialog instead of finishing this screen.
    override fun onBackPressed() {
        DialogHelper.showExitDialog(this@MultiUserActivity)
    }

    // On phones the activity is rebuilt so the layout matches the new configuration. recreate()
    // only schedules that rebuild, so applyOrientation still runs afterwards.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(!AccountUtils.isTablet(this@MultiUserActivity)){
            recreate()
        }
        AccountUtils.applyOrientation(newConfig.orientation,this@MultiUserActivity)
    }

    companion object { const val requestCode = 0 }

    // Only on non-tablets does the navigation bar take the theme colour; any failure is printed
    // and ignored.
    override fun onResume() {
        super.onResume()
        if (!AccountUtils.isTablet(this@MultiUserActivity)) {
            try {
                window?.navigationBarColor = AccountUtils.getThemeColor(this@MultiUserActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // For the "xtream code m3u" type, a blank p3 does nothing. Any other type goes through
    // ApiClient authentication, and only while AccountUtils.isActive() returns true.
    override fun onProfileSelected(model: MultiUserDBModel) {
        if (model.type == "xtream code m3u") {
            if (model.p3.isNotEmpty()) {
                // The whole PlayerPrefs store is cleared first so no key from the previously
                // selected profile survives the switch.
                PlayerPrefs.editor?.clear()
                PlayerPrefs.editor?.apply()

                // A blank p1 or p2 is stored as "playlist"; for example, p1 = "" gives username
                // "playlist".
                PlayerPrefs.editor?.putString("username", if(model.p1.isNotEmpty()) model.p1 else "playlist")
                PlayerPrefs.editor?.apply()
                PlayerPrefs.editor?.putString("password", if(model.p2.isNotEmpty()) model.p2 else "playlist")
                PlayerPrefs.editor?.apply()
                PlayerPrefs.editor?.putString("url", model.p3)
                PlayerPrefs.editor?.apply()
                PlayerPrefs.editor?.putString("name", model.name)
                PlayerPrefs.editor?.apply()

                // Switching profiles resets the three sort choices to "0", blanks epg_url and
                // records the login type for this profile.
                AppPrefs.editor?.putString("LiveSort", "0")
                AppPrefs.editor?.apply()
                AppPrefs.editor?.putString("VODSort", "0")
                AppPrefs.editor?.apply()
                AppPrefs.editor?.putString("SeriesSort", "0")
                AppPrefs.editor?.apply()
                AppPrefs.editor?.putString("userId", model.userid ?: "")
                AppPrefs.editor?.apply()
                AppPrefs.editor?.putString("epg_url", "")
                AppPrefs.editor?.apply()
                AppPrefs.editor?.putString("login_type", "xtream code m3u")
                AppPrefs.editor?.apply()

                // The profile's URL and name are handed to addPlaylist as an import, not as a new
                // profile.
                addPlaylist(
                    this@MultiUserActivity,
                    model.p3,
                    model.name,
                    isProfile = false,
                    isImport = true
                )
            }
        } else {
            try {
                if (AccountUtils.isActive()) {
                    TimeUtils.showLoader(this@MultiUserActivity)
                    val callback = LoginCallback(this@MultiUserActivity)
                    // Failures while building the service or queuing the request are reported
                    // through the same LoginCallback the response would use.
                    try {
                        ApiClient
                            .createService(model.p3)
                            ?.authenticate(model.p1, model.p2)
                            ?.enqueue(
                                AuthCallback(
                                    isAdd = false,
                                    profileData = model,
                                    callback = callback
                                )
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.onError("Something went wrong, Please try again")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                TimeUtils.hideLoader()
                ToastUtils.makeToast(
                    AppActivity.appContext,
                    "Something went wrong, Please try again Please check Url",
                    3000,
                    3
                ).show()
            }
        }
    }

    // The profile goes to the editor as the "model" extra, and the list is reloaded only if the
    // editor returns RESULT_OK.
    override fun openEditProfile(model: MultiUserDBModel) {
        profileLauncher.launch(Intent(this,EditProfileActivity::class.java).putExtra("model",model), null)
    }

    // Nothing is deleted until the user confirms; onCancel leaves everything unchanged.
    override fun confirmDeleteProfile(userId: String?) {
        DialogHelper.showConfirmationDialog(
            this@MultiUserActivity,
            resources.getString(R.string.confirmation),
            resources.getString(R.string.profile_delete_confirmation),
            object : ConfirmCallback {
                override fun onConfirm() {
                    val db = MultiUserDao(this@MultiUserActivity)
                    try {
                        // The multi_users row is removed by userid, and the database is closed in
                        // finally whether or not the delete succeeded.
                        db.database = db.writableDatabase
                        db.database?.delete("multi_users", "userid=?", arrayOf(userId.toString()))
                    } catch (e: Exception) {
                        Log.e("MultiUserDatabase", "removeProfile()->$e")
                    } finally {
                        db.database?.close()
                    }

                    // The deleted profile's own recents, favourites and playlists go: its id is the stored
                    // "userId" while they are deleted, and the active profile's id is stored again after.
                    val activeUserId = AppPrefs.preferences?.getString("userId", "-1")
                    // commit() writes at once, unlike apply(), so the reads that follow in this
                    // method get the deleted profile's id.
                    AppPrefs.editor?.putString("userId", userId ?: "-1")?.commit()
                    try {
                        // CLEAR RECENT
                        RecentDao(this@MultiUserActivity).deleteByStreamType("all")

                        // CLEAR FAVOURITES
                        val favouriteDBHelper = FavouriteStore(this@MultiUserActivity)
                        try {
                            favouriteDBHelper.database = favouriteDBHelper.writableDatabase
                            // The favourite, playlist category and playlist stream rows are each
                            // matched on the id read back from preferences, which at this point is
                            // the deleted profile's id, or "-1" if none is stored.
                            favouriteDBHelper.database?.delete(
                                "table_favorite", "userid = ?", arrayOf(AppPrefs.preferences?.getString("userId", "-1") ?: "-1"))
                            favouriteDBHelper.database?.delete(
                                "table_playlist_categories", "userid = ?", arrayOf(AppPrefs.preferences?.getString("userId", "-1") ?: "-1"))

                            favouriteDBHelper.database?.delete(
                                "table_playlist_stream", "userid = ?", arrayOf(AppPrefs.preferences?.getString("userId", "-1")?: "-1"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            favouriteDBHelper.database?.close()
                        }
                    } finally {
                        // This runs in finally, so the active profile's id is put back even when
                        // clearing recents or favourites throws.
                        AppPrefs.editor?.putString("userId", activeUserId)?.commit()
                    }

                    // When the deleted profile was the last one, this switches the screen to the
                    // empty state.
                    loadProfiles()

                }

                override fun onCancel() {
                }

            })
    }


}

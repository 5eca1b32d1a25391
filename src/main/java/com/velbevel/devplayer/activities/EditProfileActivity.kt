/*
 * Edits a saved multi-user profile. The profile arrives as the "model" parcelable extra, and its
 * name and P1–P3 values are copied into the form. If there is no profile, the screen closes right
 * away. Saving checks that the package is valid and that name, P1 and P2 are not blank. It then
 * writes the values back into the profile and updates the matching "multi_users" row by userid
 * through MultiUserDao. On success it returns RESULT_OK to the caller; P3 and the URL inputs stay
 * hidden throughout, but their stored value is still carried through.
 */
package com.velbevel.devplayer.activities

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import prefs.AppPrefs
import app.data.MultiUserDao
import app.ui.AccountUtils
import app.ui.ButtonDrawableFocusListener
import app.ui.DialogHelper
import app.ui.LanguageHelper
import app.ui.TimeUtils
import app.listeners.ViewClickDispatcher
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.firepremium.R
import com.google.android.material.textfield.TextInputLayout

/**
 * Handles clicks on the cancel and save buttons itself; the eye icon goes through
 * ViewClickDispatcher instead.
 */
class EditProfileActivity : AppCompatActivity(), View.OnClickListener {

    //region Companion Object
    //endregion

    //region Variable Declaration
    var dbHelper: MultiUserDao? = null
    @JvmField
    var isPasswordVisible: Boolean = false
    /**
     * Set from the intent in onCreate, and also the object whose setters receive the edited values
     * before the database write.
     */
    var profile: MultiUserDBModel? = null
    //endregion

    /** The dispatchers' view lookup. */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    //region onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so any window or theme setup it applies is in place when the
        // layout inflates.
        TimeUtils.setupActivity(this) // Delegate to TimeUtils.
        setContentView(R.layout.activity_nigol)

        // Database instantiation.
        dbHelper = MultiUserDao(this)

        // Set up UI elements using view IDs.
        findViewById<Button>(R.id.btn_negative)?.text = getString(R.string.cancel)
        findViewById<Button>(R.id.btn_positive)?.text = getString(R.string.save)
        findViewById<Button>(R.id.buttonVpn)?.visibility = View.GONE

        // Setting click listeners.
        findViewById<Button>(R.id.btn_negative)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_positive)?.setOnClickListener(this)

        // Database instantiation.
        dbHelper = MultiUserDao(this)
        ArrayList<Any>()

        // Set focus change listeners and other UI properties.
        findViewById<Button>(R.id.btn_positive)?.onFocusChangeListener =
            ButtonDrawableFocusListener(findViewById(R.id.btn_positive), this)
        findViewById<Button>(R.id.btn_negative)?.onFocusChangeListener =
            ButtonDrawableFocusListener(findViewById(R.id.btn_negative), this)

        // Request focus on the name EditText.
        findViewById<EditText>(R.id.et_name)?.requestFocus()
        findViewById<EditText>(R.id.et_name)?.isFocusableInTouchMode = true

        // Hide certain fields.
        findViewById<EditText>(R.id.et_p3)?.visibility = View.GONE
        findViewById<TextView>(R.id.text_url)?.visibility = View.GONE
        findViewById<TextInputLayout>(R.id.textinputlayout_url)?.visibility = View.GONE

        // Eye icon click listener.
        findViewById<ImageView>(R.id.ic_eyes).setOnClickListener(
            ViewClickDispatcher(this, 7)
        )

        // Set the navigation and status bar colors.
        try {
            window?.navigationBarColor = AccountUtils.getThemeColor(this)
            window?.statusBarColor = AccountUtils.getThemeColor(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Get profile from the intent and update UI accordingly.
        profile = intent?.getParcelableExtra("model")

        // If profile type is "xtream code m3u", hide P1, P2 fields.
        if (profile?.getType() == "xtream code m3u") {
            // For this profile type only the name field is editable; username and password rows
            // are hidden.
            findViewById<EditText>(R.id.et_p1)?.visibility = View.GONE
            findViewById<EditText>(R.id.et_p2)?.visibility = View.GONE
            findViewById<TextInputLayout>(R.id.textinputlayour_username)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlPassword)?.visibility = View.GONE
        }

        // Set text from profile data.
        profile?.let {
            // Null fields in the model are shown as empty text.
            findViewById<EditText>(R.id.et_name)?.setText(it.getName() ?: "")
            findViewById<EditText>(R.id.et_p1)?.setText(it.getP1() ?: "")
            findViewById<EditText>(R.id.et_p2)?.setText(it.getP2() ?: "")
            findViewById<EditText>(R.id.et_p3)?.setText(it.getP3() ?: "")
        } ?: run {
            // Without a "model" extra there is nothing to edit, so the activity leaves at once.
            onBackPressed()
            finish()
        }
    }
    //endregion

    //region showFieldError Method
    fun showFieldError(editText: EditText?, showError: Boolean) {
        // The "required" error text is set only when showError is true, but the shake animation
        // and focus request happen for any non-null field.
        if (showError) {
            editText?.error = getString(R.string.required)
        }
        if (editText != null) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.shake)
            editText.startAnimation(animation)
        }
        editText?.requestFocus()
        editText?.requestFocusFromTouch()
    }
    //endregion

    //region onClick Method
    override fun onClick(v: View) {
        // Cancel simply goes back with no result; save does all validation and the database write.
        when (v.id) {
            R.id.btn_negative -> {
                onBackPressed()
            }

            R.id.btn_positive -> {
                // Saving happens only when DialogHelper.isPackageValid() returns true. Otherwise
                // the click has no effect.
                if (DialogHelper.isPackageValid()) {
                    val p1Text = findViewById<EditText>(R.id.et_p1)?.text.toString()
                    val p2Text = findViewById<EditText>(R.id.et_p2)?.text.toString()
                    val nameText = findViewById<EditText>(R.id.et_name)?.text.toString()
                    val p3Text = findViewById<EditText>(R.id.et_p3)?.text.toString()

                    var valid = true

                    // trim { it <= ' ' } removes spaces and control characters, so a name of "   "
                    // counts as empty; the else-if chain flags only the first blank field,
                    // checking name, then P1, then P2.
                    if (nameText.trim { it <= ' ' }.isEmpty()) {
                        valid = false
                        showFieldError(findViewById(R.id.et_name), true)
                    } else if (p1Text.trim { it <= ' ' }.isEmpty()) {
                        valid = false
                        showFieldError(findViewById(R.id.et_p1), true)
                    } else if (p2Text.trim { it <= ' ' }.isEmpty()) {
                        valid = false
                        showFieldError(findViewById(R.id.et_p2), true)
                    }

                    if (valid) {
                        // The profile object is updated before the write, so the row values below
                        // come from the model, not directly from the fields.
                        profile?.setP1(p1Text)
                        profile?.setP2(p2Text)
                        profile?.setName(nameText)
                        profile?.setP3(p3Text)

                        if (dbHelper == null) {
                            MultiUserDao(this)
                        }
                        // With no profile, the method returns here and the screen stays open with
                        // no result set.
                        val multiUserDBModel = profile ?: return
                        val helper = dbHelper
                        if (helper != null) {
                            try {
                                // Opens a writable handle for this single update; the finally
                                // block closes it whether or not the update throws.
                                helper.database = helper.writableDatabase
                                val values = ContentValues()
                                values.put("username", multiUserDBModel.getP1())
                                values.put("password", multiUserDBModel.getP2())
                                values.put("url", multiUserDBModel.getP3())
                                values.put("name", multiUserDBModel.getName())
                                // Updates the row whose userid matches the profile; P1, P2 and P3
                                // are stored in the username, password and url columns.
                                helper.database?.update(
                                    "multi_users",
                                    values,
                                    "userid=?",
                                    arrayOf(multiUserDBModel.getUserid().toString())
                                )
                            } catch (e: Exception) {
                                // A failed update is logged only; the code below still returns
                                // RESULT_OK and closes the screen.
                                e.printStackTrace()
                                Log.e("MultiUserDatabase", "updateProfile()->$e")
                            } finally {
                                helper.database?.close()
                            }
                        }

                        // RESULT_OK with an empty intent tells the caller to reload the profile
                        // list itself rather than reading data from the result.
                        setResult(RESULT_OK, Intent())
                        finish()
                    }
                }
            }
        }
    }
    //endregion

    //region onConfigurationChanged
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the orientation from the activity's current resources, not from newConfig.
        AccountUtils.applyOrientation(this.resources.configuration.orientation, this)
    }
    //endregion

    //region onPause
    override fun onPause() {
        super.onPause()
        // A missing preference counts as "en"; for any other language, LanguageHelper reapplies it
        // when the activity pauses.
        val language = AppPrefs.prefs?.getString("language", "en") ?: "en"
        if (!language.equals("en", ignoreCase = true)) {
            LanguageHelper.applyLanguage(this)
        }
    }
    //endregion
}

/*
 * Builds and shows the app's modal dialogs (category, season and EPG lists, confirmation, exit,
 * parental password, permission, recording, refresh and sort) from layout resources. Most builders
 * start from a title-less Dialog with a bottom-to-top window animation, either through
 * createDialog or by repeating its steps inline. They then look up views by id, attach click and
 * focus listener objects, set the window size and background, and call show. The list pickers wrap
 * the caller's callback so that picking an item forwards the choice and then dismisses the dialog.
 * Every show method catches any Exception and only prints its stack trace, so a missing view, a
 * null argument or a bad context leaves no dialog on screen instead of crashing the caller.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener
import app.adapters.CategoryDialogAdapter
import app.adapters.CategoryDialogAdapter.CategoryClickCallback
import app.adapters.DispatchClickListener
import app.adapters.EpgDialogAdapter
import app.adapters.ItemClickListener
import app.adapters.SeasonNumberAdapter
import app.callbacks.ReloadListener
import callbacks.ConfirmCallback
import app.callbacks.SeasonSelectListener
import prefs.AppPrefs
import app.data.SortPrefs
import app.listeners.DialogDismissClickListener
import app.ui.DialogDismissListener
import androidx.core.content.ContextCompat
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.EpgListing
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R

/**
 * Holds no fields, so each call builds its own Dialog and no views or listeners are shared between
 * dialogs.
 */
object DialogHelper {

    /**
     * Returns a dialog that has not been shown yet, with no title bar, the given layout, a
     * translucent status bar, a transparent background and the bottom-to-top animation; callers
     * add listeners and call show themselves.
     */
    fun createDialog(context: Context, layout: Int): Dialog {
        return Dialog(context).apply {
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // With a transparent window background, the layout's own background is what shows,
                // not the default dialog frame.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // If the window has no attributes object, the safe call skips this and the default
                // animation stays.
                attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
            }
        }
    }

    // Compares the encoded package name with the value stored in the preferences
    fun isPackageValid(): Boolean {
        // The result is true only when the encoded, dot-stripped package name equals the stored
        // string. When the preferences are null or hold null under the key, the literal default is
        // compared instead.
        var valid: Boolean
        try {
            // All dots are removed before encoding, so encode receives the package name as one run
            // of letters.
            val encoded = AccountUtils.encode("com.velbevel.firepremium".replace(".", ""))
            val prefs: SharedPreferences? = AppPrefs.preferences
            // The same literal is used when AppPrefs.preferences is null and as the getString
            // default, so a missing key and missing preferences give the same comparison.
            var stored = "315134522315451869185161851392113"
            if (prefs != null) {
                val string = prefs.getString("app_sorting", "315134522315451869185161851392113")
                if (string != null) {
                    stored = string
                }
            }
            valid = encoded == stored
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from encoding or from preference access makes the method return true,
            // not false.
            valid = true
        }
        return valid
    }

    /**
     * Attaches the same focus listener the other builders create inline; it replaces whatever
     * focus listener the button already had.
     */
    fun applyFocusListener(button: Button, context: Context) {
        button.onFocusChangeListener =
            ButtonDrawableFocusListener(button, context, null, null)
    }

    /**
     * JvmStatic lets Java callers call DialogHelper.showCategoryDialog directly, without going
     * through INSTANCE.
     */
    @JvmStatic
    fun showCategoryDialog(
        activity: Activity,
        list: ArrayList<CategoryModel>,
        item: CategoryModel?,
        listener: CategoryClickCallback
    ) {
        try {
            // Uses the same list layout as the season and EPG dialogs: a cancel icon above a
            // RecyclerView.
            val dialog = createDialog(activity, R.layout.show_category_dialog)
            val ivCancel = dialog.findViewById<ImageView>(R.id.ivCancel)
            val rvList = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            rvList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            if (rvList != null) {
                // The adapter gets the RecyclerView and the current item. Its callback is wrapped
                // so the caller receives the selection first and the dialog is dismissed
                // afterwards.
                rvList.adapter = CategoryDialogAdapter(list, activity, item, rvList, null, object : CategoryClickCallback {
                    override fun onCategorySelected(channel: CategoryModel) {
                        listener.onCategorySelected(channel)
                        dialog.dismiss()
                    }
                })
            }
            // findViewById gives a platform type here, so a layout without ivCancel throws at this
            // call and the catch below stops the dialog from showing.
            ivCancel.setOnClickListener { view: View? -> dialog.dismiss() }
            dialog.window?.apply {
                // Full-screen with the overlay colour, replacing the transparent background that
                // createDialog set.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.colorOverlay)))
            }
            // Showing a dialog over a finishing activity can fail because its window token is
            // gone, so show is skipped in that case.
            if (!activity.isFinishing) dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Built inline rather than with createDialog, so there is no translucent-status flag. Touching
     * outside does not cancel the dialog, but Back still can, because setCancelable is never
     * called.
     */
    fun showConfirmationDialog(
        context: Context,
        title: String?,
        description: String?,
        listener: ConfirmCallback
    ) {
        try {
            val dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.confirmation_dialog)
                window?.apply {
                    attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                }
                setCanceledOnTouchOutside(false)
            }
            // Without a window none of the layout views can be looked up, so the method returns
            // quietly.
            if (dialog.window == null) return
            val textDescription = dialog.findViewById<TextView>(R.id.tv_description)
            val textTitle = dialog.findViewById<TextView>(R.id.tv_title)
            // A null or empty title keeps whatever text the layout already holds; the description
            // works the same way.
            if (!title.isNullOrEmpty()) {
                textTitle?.text = title
            }
            if (!description.isNullOrEmpty()) {
                textDescription?.text = description
            }
            val btnPositive = dialog.findViewById<Button>(R.id.btn_yes)
            // The Yes and No buttons each hand the caller's callback and the dialog to a different
            // listener class, and that class decides what a click does.
            btnPositive.setOnClickListener(DispatchClickListener(listener, dialog, 7))
            val btnNegative = dialog.findViewById<Button>(R.id.btn_no)
            btnNegative.setOnClickListener(ActionClickListener(listener, dialog, 8))
            btnPositive.onFocusChangeListener =
                ButtonDrawableFocusListener(
                    btnPositive,
                    context,
                    null,
                    null
                )
            btnNegative.onFocusChangeListener =
                ButtonDrawableFocusListener(
                    btnNegative,
                    context,
                    null,
                    null
                )
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // There is no isFinishing check because only a Context is given, not an Activity.
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A read-only programme list: it has no selection callback, so it closes through the cancel
     * icon or the usual dialog cancel paths.
     */
    fun showEpgListDialog(context: Context, list: List<EpgListing>) {
        try {
            val dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.show_category_dialog)
                window?.apply {
                    attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                }
            }
            // Returns before any view lookup if the dialog has no window.
            if (dialog.window == null) return
            val ivCancel = dialog.findViewById<ImageView>(R.id.ivCancel)
            val rvList = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            rvList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val adapter = EpgDialogAdapter(context, list, false)
            rvList?.adapter = adapter
            ivCancel.setOnClickListener { view: View? -> dialog.dismiss() }
            dialog.window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.colorOverlay)))
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works like showCategoryDialog, but with season numbers. seasonNumber may be null and is
     * passed to the adapter unchanged.
     */
    @JvmStatic
    fun showSeasonDialog(
        activity: Activity,
        seasonNumberList: ArrayList<Int>,
        seasonNumber: Int?,
        listener: SeasonSelectListener
    ) {
        try {
            val dialog = createDialog(activity, R.layout.show_category_dialog)
            val ivCancel = dialog.findViewById<ImageView>(R.id.ivCancel)
            val rvList = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            rvList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // The picked season number and the resetSeason flag reach the caller unchanged, and
            // then the dialog is dismissed.
            val seasonNumberAdapter = SeasonNumberAdapter(seasonNumberList, seasonNumber, activity, object : SeasonSelectListener {
                override fun onSeasonSelected(seasonNumber: Int, resetSeason: Boolean) {
                    listener.onSeasonSelected(seasonNumber, resetSeason)
                    dialog.dismiss()
                }
            })
            rvList?.adapter = seasonNumberAdapter
            // The cancel icon uses a listener class here instead of the lambda the other list
            // dialogs use.
            ivCancel.setOnClickListener(DialogDismissClickListener(dialog, 1))
            dialog.window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.colorOverlay)))
            }
            if (!activity.isFinishing) dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Built inline with outside-touch cancel turned off. The button labels are set from string
     * resources, so they override any text in the layout.
     */
    fun showExitDialog(activity: Activity) {
        try {
            val dialog = Dialog(activity).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.exit_alert)
                window?.apply {
                    attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                }
                setCanceledOnTouchOutside(false)
            }
            if (dialog.window == null) return
            val yes = dialog.findViewById<Button>(R.id.btn_positive)
            yes?.text = activity.getString(R.string.yes)
            // The Yes button passes both the dialog and the activity to ItemClickListener, and
            // that class handles the click.
            yes.setOnClickListener(ItemClickListener(dialog, activity, 6))
            val no = dialog.findViewById<Button>(R.id.btn_negative)
            no?.text = activity.getString(R.string.no)
            no.setOnClickListener(DialogDismissOptionListener(dialog, 0))
            yes.onFocusChangeListener =
                ButtonDrawableFocusListener(yes, activity, null, null)
            no.onFocusChangeListener =
                ButtonDrawableFocusListener(no, activity, null, null)
            // TV and tablet devices get a full-screen window with the overlay colour. Other
            // devices keep the default window size with a transparent background.
            if (AccountUtils.isTvDevice(activity) || AccountUtils.isTablet(activity)) {
                dialog.window?.apply {
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.colorOverlay)))
                }
            } else {
                dialog.window?.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
            if (!activity.isFinishing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Neither Back nor an outside touch cancels this dialog, so its two buttons are the only way
     * to close it.
     */
    @JvmStatic
    fun showParentalPasswordDialog(
        context: Context,
        password: String?,
        positiveCallback: ConfirmCallback
    ) {
        try {
            val dialog = createDialog(context, R.layout.parental_password_dialog).apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            }
            val positive = dialog.findViewById<Button>(R.id.btn_positive)
            val negative = dialog.findViewById<Button>(R.id.btn_negative)
            val confirm = dialog.findViewById<EditText>(R.id.etConfirmPass)
            val etPassword = dialog.findViewById<EditText>(R.id.etPwd)
            // The !! throws on a null password inside the try, so a null argument shows no dialog
            // at all.
            val password = password!!
            // The confirmation field is shown only when the password is empty. A non-empty
            // password hides it and switches the hint, the IME action and the positive button
            // label below.
            confirm?.setVisibility(
                if (password!!.isEmpty()) View.VISIBLE else View.GONE
            )
            etPassword?.setVisibility(View.VISIBLE)
            if (!password.isEmpty()) {
                etPassword?.hint = context.getString(R.string.password)
                // IME_ACTION_GO makes the keyboard show a Go action for the single password field.
                etPassword.imeOptions = EditorInfo.IME_ACTION_GO
                positive.text = context.getString(R.string.unlock)
            }
            // The click listener receives both fields, a flag for whether the password is empty,
            // the stored password, the callback and the dialog, so it does the checking; this
            // method only sets up the form.
            positive.setOnClickListener(
                PasswordDialogClickListener(etPassword, password.isEmpty(), confirm, context, positiveCallback, dialog, password)
            )
            // The negative button also gets the caller's callback, not just the dialog, so the
            // caller can react to the cancel.
            negative.setOnClickListener(
                ConfirmDialogListener(positiveCallback, dialog, 1)
            )
            applyFocusListener(positive, context)
            applyFocusListener(negative, context)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showPermissionDialog(activity: Activity) {
        try {
            // Reuses the confirmation layout, then replaces its title, description and positive
            // label with the permission strings.
            val dialog = createDialog(activity, R.layout.confirmation_dialog).apply {
                setCanceledOnTouchOutside(false)
            }
            val textDescription = dialog.findViewById<TextView>(R.id.tv_description)
            val textTitle = dialog.findViewById<TextView>(R.id.tv_title)
            textTitle?.text = activity.getString(R.string.permission)
            textDescription?.text = activity.getString(R.string.permission_required)
            val btnPositive = dialog.findViewById<Button>(R.id.btn_yes)
            btnPositive.setText(
                activity.getString(R.string.ok)
            )
            // This DispatchClickListener is given the activity, where showConfirmationDialog
            // passes a callback.
            btnPositive.setOnClickListener(DispatchClickListener(activity, dialog, 7))
            val btnNegative = dialog.findViewById<Button>(R.id.btn_no)
            // Uses DialogDismissListener from this package, a different class from the
            // DialogDismissClickListener used by the season dialog.
            btnNegative.setOnClickListener(
                DialogDismissListener(dialog, 2)
            )
            btnPositive.onFocusChangeListener =
                ButtonDrawableFocusListener(btnPositive, activity, null, null)
            btnNegative.onFocusChangeListener =
                ButtonDrawableFocusListener(btnNegative, activity, null, null)
            if (!activity.isFinishing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Built inline with no outside-touch setting, so the default cancel behaviour applies.
     */
    fun showRecordingDialog(
        context: Context,
        model: StreamDataModel
    ) {
        try {
            val dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.recording_confirmaton_dialog)
                window?.apply {
                    attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                }
            }
            val btPositive = dialog.findViewById<Button>(R.id.btn_positive)
            val btNegative = dialog.findViewById<Button>(R.id.btn_negative)
            val edtDuration = dialog.findViewById<EditText>(R.id.et_duration)
            val edtFileName = dialog.findViewById<EditText>(R.id.et_file_name)
            btPositive.text = context.getString(R.string.start)
            // DownloadClickListener receives the two EditText views themselves, not their current
            // text, together with the stream model and the dialog.
            btPositive.setOnClickListener(
                DownloadClickListener(
                    edtFileName,
                    edtDuration,
                    context,
                    model,
                    dialog
                )
            )
            btNegative.setOnClickListener(
                DialogDismissListener(dialog, 1)
            )
            // Uses the two-argument ButtonDrawableFocusListener constructor, where the other
            // dialogs pass two extra nulls.
            btPositive.onFocusChangeListener =
                ButtonDrawableFocusListener(btPositive, context)
            btNegative.onFocusChangeListener =
                ButtonDrawableFocusListener(btNegative, context)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun showRefreshDialog(
        context: Context?,
        type: String,
        listener: ConfirmCallback
    ) {
        try {
            // The !! throws on a null context inside the try, so a null context shows nothing.
            val dialog = Dialog(context!!).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.refresh_data_alert)
                window?.apply {
                    attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                }
                setCanceledOnTouchOutside(false)
            }
            if (dialog.window == null) return
            val yes = dialog.findViewById<Button>(R.id.btn_yes)
            val tvDescription = dialog.findViewById<TextView>(R.id.tv_description)
            // The Yes button goes through ConfirmDialogListener and the No button through
            // ItemClickListener; both receive the caller's callback and the dialog.
            yes.setOnClickListener(ConfirmDialogListener(listener, dialog, 0))
            val no = dialog.findViewById<Button>(R.id.btn_no)
            no.setOnClickListener(ItemClickListener(listener, dialog, 7))
            if (tvDescription != null) {
                val description: String
                // The type picks the prompt text. For example, "movie" and "movie_category" both
                // give the movies prompt, and any type not listed here, such as "radio", gives the
                // generic prompt.
                when (type) {
                    "movie_category", "movie" -> {
                        description = context.getString(R.string.do_you_want_refresh_movies)
                    }
                    "series", "series_category" -> {
                        description = context.getString(R.string.do_you_want_to_refresh_series)
                    }
                    "live_category", "live" -> {
                        description = context.getString(R.string.do_you_want_to_refresh_live)
                    }
                    else -> {
                        description = context.getString(R.string.do_you_want_to_refresh)
                    }
                }
                tvDescription.text = description
            }
            // Unlike the other dialogs, these buttons use ButtonColorFocusListener with two
            // explicit drawables.
            yes.onFocusChangeListener =
                ButtonColorFocusListener(
                    yes,
                    context,
                    R.drawable.button1_drawable,
                    R.drawable.button_white
                )
            no.onFocusChangeListener =
                ButtonColorFocusListener(
                    no,
                    context,
                    R.drawable.button1_drawable,
                    R.drawable.button_white
                )
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the saved sort order for the given content type and lets the user pick a new one. The
     * change is applied by SortOptionClickListener when the positive button is pressed.
     */
    @JvmStatic
    fun showSortDialog(
        context: Context,
        type: String,
        listener: ReloadListener
    ) {
        try {
            val dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.sort_alert_box)
                window?.apply {
                    attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                }
                setCanceledOnTouchOutside(false)
            }
            if (dialog.window == null) return
            val radioGroup = dialog.findViewById<RadioGroup>(R.id.rg_radiogroup)
            val btnPositive = dialog.findViewById<Button>(R.id.btn_positive)
            val btnNegative = dialog.findViewById<Button>(R.id.btn_negative)
            val rbDefault = dialog.findViewById<RadioButton>(R.id.rb_Default)
            val rbTopAdded = dialog.findViewById<RadioButton>(R.id.rb_top_added)
            val rbChannelAsc = dialog.findViewById<RadioButton>(R.id.rb_channel_asc)
            val rbChannelDesc = dialog.findViewById<RadioButton>(R.id.rb_channel_desc)
            val rbAlphaAsc = dialog.findViewById<RadioButton>(R.id.rb_atoz)
            val rbAlphaDesc = dialog.findViewById<RadioButton>(R.id.rb_ztoa)
            btnPositive.onFocusChangeListener =
                ButtonDrawableFocusListener(btnPositive, context, null, null)
            btnNegative.onFocusChangeListener =
                ButtonDrawableFocusListener(btnNegative, context, null, null)
            // Each radio button gets a ViewFocusListener with this 1.09 scale factor.
            val scaleX = 1.09f
            rbDefault.onFocusChangeListener = ViewFocusListener(rbDefault, scaleX)
            rbTopAdded.onFocusChangeListener = ViewFocusListener(rbTopAdded, scaleX)
            rbAlphaAsc.onFocusChangeListener = ViewFocusListener(rbAlphaAsc, scaleX)
            rbAlphaDesc.onFocusChangeListener = ViewFocusListener(rbAlphaDesc, scaleX)
            rbChannelAsc.onFocusChangeListener = ViewFocusListener(rbChannelAsc, scaleX)
            rbChannelDesc.onFocusChangeListener = ViewFocusListener(rbChannelDesc, scaleX)
            // The channel-order options start hidden; only the "radio" and "live" branch below
            // makes them visible again.
            rbChannelAsc.visibility = View.GONE
            rbChannelDesc.visibility = View.GONE
            // The stored order is a string. "1" to "5" check one option each (for example "3"
            // checks rbAlphaDesc), and any other value, including null, checks rbDefault.
            val selectedSortIndex = SortPrefs.getSortOrder(type)
            when (selectedSortIndex) {
                "1" -> rbTopAdded.isChecked = true
                "2" -> rbAlphaAsc.isChecked = true
                "3" -> rbAlphaDesc.isChecked = true
                "4" -> rbChannelAsc.isChecked = true
                "5" -> rbChannelDesc.isChecked = true
                else -> rbDefault.isChecked = true
            }
            // The three category types hide the top-added option. Other types only hide the
            // channel options, and those were already hidden above.
            when (type) {
                "movie_category", "live_category", "series_category" -> rbTopAdded!!.visibility =
                    View.GONE
                "radio", "live" -> {
                    rbTopAdded!!.visibility = View.VISIBLE
                    rbChannelAsc.visibility = View.VISIBLE
                    rbChannelDesc.visibility = View.VISIBLE
                }
                else -> {
                    rbChannelAsc.setVisibility(View.GONE)
                    rbChannelDesc.setVisibility(View.GONE)
                }
            }
            val prefs: SharedPreferences? = AppPrefs.preferences
            // Same null fallback as isPackageValid: the default login type is used when the
            // preferences or the stored value are null.
            var loginType = "xtream code api"
            if (prefs != null) {
                val string = prefs.getString("login_type", "xtream code api")
                if (string != null) {
                    loginType = string
                }
            }
            // This runs after the type switch, so it also hides the top-added option for "radio"
            // and "live", where the switch had made it visible.
            if (loginType == "xtream code m3u") {
                rbTopAdded.visibility = View.GONE
            }
            btnNegative.setOnClickListener(DialogDismissListener(dialog, 1))
            // The listener receives the RadioGroup rather than one chosen button, along with the
            // type, the reload listener and the dialog.
            btnPositive.setOnClickListener(
                SortOptionClickListener(radioGroup, type, listener, dialog)
            )
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

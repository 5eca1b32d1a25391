/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor stores a
 * target object and an integer type, and onClick switches on that type, casts the target to the
 * class that case expects, and runs that screen's action. Most cases make one call: back
 * navigation, starting an activity, dismissing a dialog or forwarding to a method of the target.
 * The longer cases check text input, wipe stored data before a restore, import a VPN profile or
 * start a speed test. Three locals declared before the switch are scratch values reused by several
 * cases.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.adapters.ActionCodeClickListener;
import app.adapters.EpgAdapter;
import app.callbacks.DownloadCallback;
import kotlin.jvm.internal.Intrinsics;
import prefs.AppPrefs;
import app.data.ExternalPlayerDao;
import app.data.ParentalControlDao;
import app.data.FavouriteStore;
import app.data.MultiUserDao;
import app.data.RecentDao;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.LiveCategoryDialogFragment;
import app.dialogs.LoginFragment;
import androidx.core.content.ContextCompat;
import speedtest.ServerListTask;
import app.state.AppState;
import app.tasks.OvpnDownloadTask;
import kotlin.text.StringsKt;
import app.ui.AccountUtils;
import app.ui.ButtonDrawableFocusListener;
import app.ui.DialogDismissListener;
import app.ui.DialogHelper;
import app.ui.ImageLoader;
import app.ui.TimeUtils;
import app.ui.ToastUtils;
import app.vpn.VpnDatabaseHelper;

import com.velbevel.devplayer.activities.AboutActivity;
import com.velbevel.devplayer.activities.AccountInfoActivity;
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity;
import com.velbevel.devplayer.activities.AppActivity;
import com.velbevel.devplayer.activities.AppUpdateActivity;
import com.velbevel.devplayer.activities.BackUpActivity;
import com.velbevel.devplayer.activities.CategoryActivity;
import com.velbevel.devplayer.activities.EPGSettingsActivity;
import com.velbevel.devplayer.activities.EditProfileActivity;
import com.velbevel.devplayer.activities.EnterActivity;
import com.velbevel.devplayer.activities.M3uLoginActivity;
import com.velbevel.devplayer.activities.MultiUserActivity;
import com.velbevel.devplayer.activities.OtherAppActivity;
import com.velbevel.devplayer.activities.ParentalControlActivity;
import com.velbevel.devplayer.activities.PlayerSelectionActivity;
import com.velbevel.devplayer.activities.RecordingActivity;
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity;
import com.velbevel.devplayer.activities.ShowMovieDetailActivity;
import com.velbevel.devplayer.activities.SpeedTestActivity;
import com.velbevel.devplayer.activities.StreamActivity;
import com.velbevel.devplayer.activities.WelcomeActivity;
import com.velbevel.devplayer.activities.YouTubePlayerActivity;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.devplayer.utils.InAppUpdateManager;
import com.velbevel.devplayer.vpn.activties.ImportVpnActivity;
import com.velbevel.devplayer.vpn.activties.VpnLoginActivity;
import com.velbevel.devplayer.vpn.models.VpnModel;
import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.activities.MainActivity;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import androidx.core.text.HtmlCompat;
import app.ui.ConnectivityChecker;

/**
 * Shared click listener; {@code type} selects which screen action runs on {@code target}.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 27 each have their own case, and any other value
     * falls to the default branch, which treats target as a FilePickerDialog.
     */
    public final int type;
    /**
     * Object the chosen case acts on. Its runtime class must be the class that case casts to, or
     * the cast throws ClassCastException when the view is clicked.
     */
    public final Object target;

    /**
     * Stores both values unchanged with no checks, so a target that does not match its type only
     * fails later, inside onClick.
     */
    public ViewClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Every case ends in a return, so no case falls through to the next. The clicked view is used
     * only by case 5, which passes it to hideKeyboard.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Flag shared by cases 4, 6 and 15: it starts at 0 and is set to 1 when a required value
        // is empty, and then any nonzero value stops that action.
        int inputMissing = 0;
        // Text read from a view, or the trailer in case 15. It stays null when the view is absent,
        // and String.valueOf then turns that null into the four-letter string "null", not an empty
        // string.
        CharSequence charSequence = null;
        String trailer = null;
        switch (this.type) {
            case 0:
                // Case 0 builds and shows a two-button dialog from the donation_thank_you_dialog
                // layout.
                AboutActivity aboutActivity = (AboutActivity) this.target;
                int defaultValue = AboutActivity.REQUEST_CODE;
                // Intrinsics.checkNotNullParameter throws if the target is null, so a null target
                // fails here before any work; the later cases repeat this check.
                Intrinsics.checkNotNullParameter(aboutActivity, "this$0");
                // Any exception while the dialog is built is printed, and the click then does
                // nothing visible.
                try {
                    Dialog dialog = new Dialog(aboutActivity);
                    Window window = dialog.getWindow();
                    // The enter/exit animation is set only when the dialog has a window; if it has
                    // none, attributes stays null and the style is skipped.
                    WindowManager.LayoutParams attributes = window == null ? null : window.getAttributes();
                    if (attributes != null) {
                        attributes.windowAnimations = R.style.DialogAnimationBottomToTop;
                    }
                    // Window features must be requested before setContentView, because Android
                    // refuses feature requests once content is added.
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.donation_thank_you_dialog);
                    Window window2 = dialog.getWindow();
                    // If the dialog has no window, the views are never wired and the dialog is
                    // never shown, so the click ends silently.
                    if (window2 != null) {
                        Button btnPositive = (Button) dialog.findViewById(R.id.btn_positive);
                        Button btnNegative = (Button) dialog.findViewById(R.id.btn_negative);
                        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.iv_icon);
                        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                        TextView tvDescription = (TextView) dialog.findViewById(R.id.tv_description);
                        tvTitle.setText("Skype");
                        tvDescription.setText(HtmlCompat.fromHtml("Please search <b><strong>support@helpdesk.example</b></strong> email on skype and try to find out the app logo for identity.", HtmlCompat.FROM_HTML_MODE_LEGACY));
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(aboutActivity, R.drawable.ic_click_option));
                        btnPositive.setText("Copy Email");
                        // The positive button gets an ActionCodeClickListener built with code 4
                        // and bound to both the activity and this dialog.
                        btnPositive.setOnClickListener(new ActionCodeClickListener(aboutActivity, dialog, 4));
                        // The negative button uses DialogDismissListener with code 2, bound to the
                        // same dialog.
                        btnNegative.setOnClickListener(new DialogDismissListener(dialog, 2));
                        // Each button gets its own ButtonDrawableFocusListener, bound to that
                        // button and the activity, with both remaining arguments null.
                        btnPositive.setOnFocusChangeListener(new ButtonDrawableFocusListener(btnPositive, aboutActivity, null, null));
                        btnNegative.setOnFocusChangeListener(new ButtonDrawableFocusListener(btnNegative, aboutActivity, null, null));
                        Window window3 = dialog.getWindow();
                        if (window3 != null) {
                            // ColorDrawable(0) has an alpha of zero, so the window background is
                            // fully transparent and only the layout's own drawing shows.
                            window3.setBackgroundDrawable(new ColorDrawable(0));
                        }
                        dialog.show();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                AccountInfoActivity accountInfoActivity = (AccountInfoActivity) this.target;
                Intrinsics.checkNotNullParameter(accountInfoActivity, "this$0");
                // Going through the OnBackPressedDispatcher runs any registered back callbacks
                // first. Case 11 instead calls onBackPressed on the activity directly.
                accountInfoActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 2:
                AddedExternalPlayerActivity addedExternalPlayerActivity = (AddedExternalPlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(addedExternalPlayerActivity, "this$0");
                // Case 2 delegates entirely to the activity's openPlayerList.
                addedExternalPlayerActivity.openPlayerList();
                return;
            case 3:
                AppUpdateActivity appUpdateActivity = (AppUpdateActivity) this.target;
                Intrinsics.checkNotNullParameter(appUpdateActivity, "this$0");
                appUpdateActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 4:
                // Case 4 runs a backup or a restore. Nothing happens without a network, and no
                // message is shown in that case.
                BackUpActivity backUpActivity = (BackUpActivity) this.target;
                Intrinsics.checkNotNullParameter(backUpActivity, "this$0");
                if (ConnectivityChecker.INSTANCE.isNetworkAvailable()) {
                    // Each option checkbox is read into a flag on the activity. A checkbox that
                    // cannot be found counts as checked, so its category is still included.
                    CheckBox cbFavorite = (CheckBox) backUpActivity.findViewCached(R.id.checkboxFavorite);
                    backUpActivity.withFavourites = cbFavorite == null ? true : cbFavorite.isChecked();
                    CheckBox cbPlaylist = (CheckBox) backUpActivity.findViewCached(R.id.checkboxPlaylist);
                    backUpActivity.withPlaylists = cbPlaylist == null ? true : cbPlaylist.isChecked();
                    CheckBox cbRecentWatch = (CheckBox) backUpActivity.findViewCached(R.id.checkboxRecentWatch);
                    backUpActivity.withRecents = cbRecentWatch == null ? true : cbRecentWatch.isChecked();
                    CheckBox cbExternalPlayer = (CheckBox) backUpActivity.findViewCached(R.id.checkboxExternalPlayer);
                    backUpActivity.withPlayers = cbExternalPlayer == null ? true : cbExternalPlayer.isChecked();
                    CheckBox cbParentalControl = (CheckBox) backUpActivity.findViewCached(R.id.checkboxParentalControl);
                    backUpActivity.withParental = cbParentalControl == null ? true : cbParentalControl.isChecked();
                    CheckBox cbSettings = (CheckBox) backUpActivity.findViewCached(R.id.checkboxSettings);
                    backUpActivity.withSettings = cbSettings == null ? true : cbSettings.isChecked();
                    // When isBackup is false the code takes the restore path below; when it is
                    // true it goes straight to runBackupOrRestore at the end.
                    if (!backUpActivity.isBackup) {
                        // An empty backupPath sets inputMissing to 1, which is used here as an
                        // "input missing" flag that stops the restore here.
                        if (backUpActivity.backupPath.length() == 0) {
                            inputMissing = 1;
                        }
                        if (inputMissing != 0) {
                            // With no file selected, the restore stops after a toast, and no
                            // stored data has been touched yet.
                            String string = backUpActivity.getString(R.string.please_select_file);
                            ToastUtils.makeToast(AppActivity.getAppContext(), string, 3000, 3).show();
                            return;
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // Restoring: wipe the stored data first
                            TimeUtils.showLoader(backUpActivity);
                            // On API level R and later this branch skips the File.exists check
                            // used on older versions, so a path only has to be non-empty. It
                            // clears favourites, users, external players, recents and parental
                            // control data, in that order, before runBackupOrRestore is called.
                            new FavouriteStore(backUpActivity).clear();
                            new MultiUserDao(backUpActivity).deleteAll();
                            // The DAO opens a writable database only if it does not already hold
                            // one.
                            ExternalPlayerDao externalPlayerDao = new ExternalPlayerDao(backUpActivity);
                            if (externalPlayerDao.database == null) {
                                externalPlayerDao.database = externalPlayerDao.getWritableDatabase();
                            }
                            // Dropping the table and calling onCreate leaves an empty table with a
                            // fresh schema. The inner catch prints and swallows any Exception. The
                            // outer catch gets only other Throwables, closes the database and
                            // rethrows them.
                            try {
                                try {
                                    SQLiteDatabase db = externalPlayerDao.database;
                                    if (db != null) {
                                        // The table is named by the DAO's tableName, and IF EXISTS
                                        // keeps the drop from failing when the table is already
                                        // gone.
                                        db.execSQL(Intrinsics.stringPlus("DROP TABLE IF EXISTS ", externalPlayerDao.tableName));
                                        externalPlayerDao.onCreate(db);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Throwable throwable) {
                                SQLiteDatabase dbOnError = externalPlayerDao.database;
                                if (dbOnError != null) {
                                    dbOnError.close();
                                }
                                throw throwable;
                            }
                            // On the normal path the database is also closed, so this DAO instance
                            // is finished after the wipe.
                            SQLiteDatabase dbToClose = externalPlayerDao.database;
                            if (dbToClose != null) {
                                dbToClose.close();
                            }
                            // The loader is hidden once the player table is rebuilt, before the
                            // recents and parental data are cleared and before the restore itself
                            // runs.
                            TimeUtils.hideLoader();
                            new RecentDao(backUpActivity).clearAll();
                            new ParentalControlDao(backUpActivity).deleteAll();
                            // All six with* flags were assigned above, before this call is made
                            // with a null argument.
                            backUpActivity.runBackupOrRestore(null);
                            return;
                        } else if (!new File(backUpActivity.backupPath).exists()) {
                            String string2 = backUpActivity.getString(R.string.please_select_file);
                            ToastUtils.makeToast(AppActivity.getAppContext(), string2, 3000, 3).show();
                            return;
                        } else {
                            // Restoring: wipe the stored data first
                            TimeUtils.showLoader(backUpActivity);
                            // Same wipe sequence as the API R branch: favourites, users, the
                            // dropped and recreated player table, recents, then parental control
                            // data.
                            new FavouriteStore(backUpActivity).clear();
                            new MultiUserDao(backUpActivity).deleteAll();
                            ExternalPlayerDao externalPlayerDao2 = new ExternalPlayerDao(backUpActivity);
                            if (externalPlayerDao2.database == null) {
                                externalPlayerDao2.database = externalPlayerDao2.getWritableDatabase();
                            }
                            try {
                                try {
                                    SQLiteDatabase db = externalPlayerDao2.database;
                                    if (db != null) {
                                        db.execSQL(Intrinsics.stringPlus("DROP TABLE IF EXISTS ", externalPlayerDao2.tableName));
                                        externalPlayerDao2.onCreate(db);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Throwable throwable) {
                                SQLiteDatabase dbOnError = externalPlayerDao2.database;
                                if (dbOnError != null) {
                                    dbOnError.close();
                                }
                                throw throwable;
                            }
                            SQLiteDatabase dbToClose = externalPlayerDao2.database;
                            if (dbToClose != null) {
                                dbToClose.close();
                            }
                            TimeUtils.hideLoader();
                            new RecentDao(backUpActivity).clearAll();
                            new ParentalControlDao(backUpActivity).deleteAll();
                            backUpActivity.runBackupOrRestore(null);
                            return;
                        }
                    } else {
                        // A backup skips the wipe and calls the same method directly.
                        backUpActivity.runBackupOrRestore(null);
                        return;
                    }
                } else {
                    // No network means no action and no message.
                    return;
                }
            case 5:
                // Case 5 toggles the category search field; searchOpen records whether it is
                // currently shown.
                CategoryActivity categoryActivity = (CategoryActivity) this.target;
                Intrinsics.checkNotNullParameter(categoryActivity, "this$0");
                boolean wasOpen = categoryActivity.searchOpen;
                if (wasOpen) {
                    // wasOpen is true here, so this sets searchOpen to false.
                    categoryActivity.searchOpen = !wasOpen;
                    AccountUtils.hideKeyboard(categoryActivity, view);
                    EditText et_searchText = (EditText) categoryActivity.findCachedViewById(R.id.et_searchText);
                    if (et_searchText != null) {
                        et_searchText.setVisibility(View.GONE);
                    }
                    // An empty query clears the filter, so closing the search brings back the full
                    // list.
                    categoryActivity.applySearch("");
                    ImageView ivSearch = (ImageView) categoryActivity.findCachedViewById(R.id.ivSearch);
                    if (ivSearch != null) {
                        // Focus moves to the search icon because the text field that held it is
                        // now hidden. The icon then switches back to the search glyph.
                        ivSearch.requestFocus();
                        ivSearch.requestFocusFromTouch();
                        ivSearch.setImageDrawable(ContextCompat.getDrawable(categoryActivity, R.drawable.ic_search));
                        return;
                    }
                    return;
                }
                // wasOpen is false here, so this opens the search and sets searchOpen to true.
                categoryActivity.searchOpen = !wasOpen;
                ImageView ivSearch2 = (ImageView) categoryActivity.findCachedViewById(R.id.ivSearch);
                if (ivSearch2 != null) {
                    ivSearch2.setImageDrawable(ContextCompat.getDrawable(categoryActivity, R.drawable.ic_cancel));
                    // Pressing down from the icon, which now shows the cancel glyph, moves focus
                    // into the search field.
                    ivSearch2.setNextFocusDownId(R.id.et_searchText);
                }
                EditText et_searchText2 = (EditText) categoryActivity.findCachedViewById(R.id.et_searchText);
                if (et_searchText2 != null) {
                    // Each opening starts from an empty field, whatever was typed the previous
                    // time.
                    et_searchText2.setText("");
                    et_searchText2.setVisibility(View.VISIBLE);
                    et_searchText2.setFocusable(true);
                    et_searchText2.requestFocus();
                    et_searchText2.requestFocusFromTouch();
                    return;
                }
                return;
            case 6:
                // Case 6 checks and saves the EPG URL typed by the user.
                EPGSettingsActivity epgSettingsActivity = (EPGSettingsActivity) this.target;
                Intrinsics.checkNotNullParameter(epgSettingsActivity, "this$0");
                EditText editText = (EditText) epgSettingsActivity.findCachedViewById(R.id.editTextEpgUrl);
                if (editText != null) {
                    charSequence = editText.getText();
                }
                // If the field is missing, the "null" string from String.valueOf fails the http
                // prefix check below and shows the invalid-URL toast, not the required error.
                String epgUrl = String.valueOf(charSequence);
                if (epgUrl.length() == 0) {
                    inputMissing = 1;
                }
                // An empty field gets an inline "required" error, and nothing is saved.
                if (inputMissing != 0) {
                    EditText editText2 = (EditText) epgSettingsActivity.findCachedViewById(R.id.editTextEpgUrl);
                    if (editText2 != null) {
                        editText2.setError(epgSettingsActivity.getString(R.string.required));
                        return;
                    }
                    return;
                } else if (!StringsKt.startsWith(epgUrl, "http", false)) {
                    String string3 = epgSettingsActivity.getString(R.string.url_not_valid);
                    ToastUtils.makeToast(AppActivity.getAppContext(), string3, 3000, 3).show();
                    return;
                } else {
                    // The URL is stored under the key "epg_url" through the shared AppPrefs
                    // editor. Each step runs only while that static editor is non-null.
                    SharedPreferences.Editor editor = AppPrefs.editor;
                    if (editor != null) {
                        editor.putString("epg_url", epgUrl);
                    }
                    SharedPreferences.Editor editor2 = AppPrefs.editor;
                    if (editor2 != null) {
                        // apply writes the preferences asynchronously, so the success toast below
                        // does not wait for the write to reach disk.
                        editor2.apply();
                    }
                    String string4 = epgSettingsActivity.getString(R.string.save_successfully);
                    ToastUtils.makeToast(AppActivity.getAppContext(), string4, 2000, 1).show();
                    return;
                }
            case 7:
                // Case 7 shows or hides the password in et_p2.
                EditProfileActivity editProfileActivity = (EditProfileActivity) this.target;
                Intrinsics.checkNotNullParameter(editProfileActivity, "this$0");
                // The flag is flipped first, so the branch below reacts to the new state: true
                // means show the text.
                editProfileActivity.isPasswordVisible = !editProfileActivity.isPasswordVisible;
                if (editProfileActivity.isPasswordVisible) {
                    EditText editText3 = (EditText) editProfileActivity.findCachedViewById(R.id.et_p2);
                    if (editText3 != null) {
                        // HideReturnsTransformationMethod displays the characters as plain text.
                        editText3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    ImageView ivEyes = (ImageView) editProfileActivity.findCachedViewById(R.id.ic_eyes);
                    if (ivEyes != null) {
                        ivEyes.setImageDrawable(ContextCompat.getDrawable(editProfileActivity, R.drawable.ic_eye));
                        return;
                    }
                    return;
                }
                ImageView ivEyesHide = (ImageView) editProfileActivity.findCachedViewById(R.id.ic_eyes);
                if (ivEyesHide != null) {
                    ivEyesHide.setImageDrawable(ContextCompat.getDrawable(editProfileActivity, R.drawable.ic_eye_hide));
                }
                EditText editText4 = (EditText) editProfileActivity.findCachedViewById(R.id.et_p2);
                if (editText4 != null) {
                    // PasswordTransformationMethod masks the characters again.
                    editText4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    return;
                }
                return;
            case 8:
                M3uLoginActivity m3uLoginActivity = (M3uLoginActivity) this.target;
                Intrinsics.checkNotNullParameter(m3uLoginActivity, "this$0");
                // Both inputs are trimmed, so "  abc " becomes "abc" before it is checked.
                String textValue = StringsKt.trim(((EditText) m3uLoginActivity.findCachedViewById(R.id.et_p3)).getText().toString()).toString();
                EditText editText5 = (EditText) m3uLoginActivity.findCachedViewById(R.id.et_name);
                if (editText5 != null) {
                    charSequence = editText5.getText();
                }
                String nameText = StringsKt.trim(String.valueOf(charSequence)).toString();
                // Only the et_p3 value is checked; the name is passed on as is, even when empty.
                if (m3uLoginActivity.validateInput(textValue)) {
                    m3uLoginActivity.submitLogin(textValue, nameText);
                    return;
                }
                return;
            case 9:
                MultiUserActivity multiUserActivity = (MultiUserActivity) this.target;
                Intrinsics.checkNotNullParameter(multiUserActivity, "this$0");
                // The current activity is not finished, so it stays on the back stack under
                // EnterActivity.
                multiUserActivity.startActivity(new Intent(multiUserActivity, EnterActivity.class));
                return;
            case 10:
                OtherAppActivity otherAppActivity = (OtherAppActivity) this.target;
                Intrinsics.checkNotNullParameter(otherAppActivity, "this$0");
                otherAppActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 11:
                ParentalControlActivity parentalControlActivity = (ParentalControlActivity) this.target;
                Intrinsics.checkNotNullParameter(parentalControlActivity, "this$0");
                // Unlike the other back buttons, this one calls onBackPressed on the activity
                // instead of the dispatcher.
                parentalControlActivity.onBackPressed();
                return;
            case 12:
                PlayerSelectionActivity playerSelectionActivity = (PlayerSelectionActivity) this.target;
                Intrinsics.checkNotNullParameter(playerSelectionActivity, "this$0");
                // Opens the external player list on top of the selection screen.
                playerSelectionActivity.startActivity(new Intent(playerSelectionActivity, ShowExternalPlayerListActivity.class));
                return;
            case 13:
                RecordingActivity recordingActivity = (RecordingActivity) this.target;
                Intrinsics.checkNotNullParameter(recordingActivity, "this$0");
                recordingActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 14:
                ShowExternalPlayerListActivity showExternalPlayerListActivity = (ShowExternalPlayerListActivity) this.target;
                Intrinsics.checkNotNullParameter(showExternalPlayerListActivity, "this$0");
                showExternalPlayerListActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 15:
                ShowMovieDetailActivity showMovieDetailActivity = (ShowMovieDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(showMovieDetailActivity, "this$0");
                // Case 15 plays the trailer of the shown movie. With no stream data, charSequence
                // stays null and the toast below is shown.
                StreamDataModel streamDataModel = showMovieDetailActivity.streamData;
                if (streamDataModel != null) {
                    trailer = streamDataModel.youtubeTrailer;
                    charSequence = trailer;
                }
                // trailer and charSequence hold the same value, so the null check short-circuits
                // before length is called. An empty trailer string also counts as missing.
                if (charSequence == null || trailer.length() == 0) {
                    inputMissing = 1;
                }
                if (inputMissing == 0) {
                    Intent intent = new Intent(showMovieDetailActivity, YouTubePlayerActivity.class);
                    // The trailer value is passed under the extra key "youtube_trailer".
                    intent.putExtra("youtube_trailer", trailer);
                    showMovieDetailActivity.startActivity(intent);
                    return;
                }
                String string5 = showMovieDetailActivity.getString(R.string.no_trailer_error);
                ToastUtils.makeToast(AppActivity.getAppContext(), string5, 3000, 3).show();
                return;
            case 16:
                // Case 16 starts a speed test; the test button is disabled first and is not
                // re-enabled in this method.
                final SpeedTestActivity speedTestActivity = (SpeedTestActivity) this.target;
                Intrinsics.checkNotNullParameter(speedTestActivity, "this$0");
                ((Button) speedTestActivity.getViewById(R.id.test_button)).setEnabled(false);
                // The ServerListTask thread is created and started only once per activity and is reused
                // on later clicks.
                if (speedTestActivity.speedThread == null) {
                    speedTestActivity.speedThread = new ServerListTask();
                    speedTestActivity.speedThread.start();
                }
                ((LinearLayout) speedTestActivity.getViewById(R.id.graph_chart)).setVisibility(View.VISIBLE);
                // "#.##" keeps at most two decimals and drops trailing zeros: 3.14159 formats as
                // "3.14" and 5.0 as "5".
                final DecimalFormat decimalFormat = new DecimalFormat("#.##");
                try {
                    // The test runs on a new thread through ActionRunnable with code 1. The catch
                    // covers only creating and starting that thread, not exceptions thrown later
                    // inside its run.
                    new Thread(new ActionRunnable(speedTestActivity, decimalFormat, 1)).start();
                } catch (Exception e) {
                    String message = e.getMessage();
                    // The exception's message is shown as the toast text.
                    ToastUtils.makeToast(AppActivity.getAppContext(), message, 3000, 3).show();
                }
                return;
            case 17:
                StreamActivity streamActivity = (StreamActivity) this.target;
                Intrinsics.checkNotNullParameter(streamActivity, "this$0");
                // Opens the sort dialog for this activity's type, with a StreamReloadCallback
                // bound to the activity.
                DialogHelper.showSortDialog(streamActivity, streamActivity.type, new StreamReloadCallback(streamActivity));
                return;
            case 18:
                WelcomeActivity welcomeActivity = (WelcomeActivity) this.target;
                Intrinsics.checkNotNullParameter(welcomeActivity, "this$0");
                // Opens EnterActivity and leaves the welcome screen on the back stack.
                welcomeActivity.startActivity(new Intent(welcomeActivity, EnterActivity.class));
                return;
            case 19:
                EpgAdapter.CatchUpViewHolder catchUpViewHolder = (EpgAdapter.CatchUpViewHolder) this.target;
                Intrinsics.checkNotNullParameter(catchUpViewHolder, "$holder");
                // Forwards the click to the card's outer view, so both views share the card's own
                // click handling.
                catchUpViewHolder.cardOuter.performClick();
                return;
            case 20:
                ConfirmDialogFragment confirmDialogFragment = (ConfirmDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
                // The listener runs before the dialog is dismissed. With no listener set, the
                // dialog is still dismissed.
                ConfirmDialogFragment.ConfirmListener confirmListener = confirmDialogFragment.listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                Dialog dialog2 = confirmDialogFragment.getDialog();
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
            case 21:
                LiveCategoryDialogFragment liveCategoryDialogFragment = (LiveCategoryDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(liveCategoryDialogFragment, "this$0");
                // getDialog may be null, for example when the fragment has no dialog; then the
                // click does nothing.
                Dialog dialog3 = liveCategoryDialogFragment.getDialog();
                if (dialog3 != null) {
                    dialog3.dismiss();
                    return;
                }
                return;
            case 22:
                LoginFragment loginFragment = (LoginFragment) this.target;
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                // All login work is left to the fragment.
                loginFragment.attemptLogin();
                return;
            case 23:
                StreamLivePlayerActivity streamLivePlayerActivity = (StreamLivePlayerActivity) this.target;
                StreamLivePlayerActivity.PlayerCompanion companion = StreamLivePlayerActivity.Companion;
                Intrinsics.checkNotNullParameter(streamLivePlayerActivity, "this$0");
                // Only the first click starts playback. The flag is set before startPlayback, so a
                // repeated click during start-up is ignored.
                if (!streamLivePlayerActivity.started) {
                    streamLivePlayerActivity.started = true;
                    streamLivePlayerActivity.startPlayback();
                    return;
                }
                return;
            case 24:
                InAppUpdateManager inAppUpdateManager = (InAppUpdateManager) this.target;
                Intrinsics.checkNotNullParameter(inAppUpdateManager, "this$0");
                com.google.android.play.core.appupdate.AppUpdateManager updateManager = inAppUpdateManager.appUpdateManager;
                if (updateManager != null) {
                    // Play Core's completeUpdate finishes an update that has already been
                    // downloaded. Without an AppUpdateManager the click does nothing.
                    updateManager.completeUpdate();
                    return;
                }
                return;
            case 25:
                // Case 25 imports a VPN profile, either by downloading it from a URL or by saving
                // the path of a local file. Without a network it does nothing.
                ImportVpnActivity importVpnActivity = (ImportVpnActivity) this.target;
                Intrinsics.checkNotNullParameter(importVpnActivity, "this$0");
                if (ConnectivityChecker.INSTANCE.isNetworkAvailable()) {
                    // The URL radio button picks the download path. Otherwise the path shown in
                    // tvPath is used.
                    if (((RadioButton) importVpnActivity.findViewCached(R.id.radio_url)).isChecked()) {
                        EditText editText6 = (EditText) importVpnActivity.findViewCached(R.id.editTextUrl);
                        // A missing field gives the string "null", which is not empty but then
                        // fails the http prefix check below.
                        String urlValue = String.valueOf(editText6 == null ? null : editText6.getText());
                        // An empty URL shows an inline error, shakes the field, moves focus to it
                        // and shows a toast.
                        if (TextUtils.isEmpty(urlValue)) {
                            EditText editText7 = (EditText) importVpnActivity.findViewCached(R.id.editTextUrl);
                            if (editText7 != null) {
                                editText7.setError(importVpnActivity.getString(R.string.required));
                            }
                            EditText editText8 = (EditText) importVpnActivity.findViewCached(R.id.editTextUrl);
                            if (editText8 != null) {
                                Animation loadAnimation = AnimationUtils.loadAnimation(importVpnActivity, R.anim.shake);
                                Intrinsics.checkNotNullExpressionValue(loadAnimation, "loadAnimation(activity, R.anim.shake)");
                                editText8.startAnimation(loadAnimation);
                            }
                            EditText editText9 = (EditText) importVpnActivity.findViewCached(R.id.editTextUrl);
                            if (editText9 != null) {
                                editText9.requestFocus();
                            }
                            EditText editText10 = (EditText) importVpnActivity.findViewCached(R.id.editTextUrl);
                            if (editText10 != null) {
                                editText10.requestFocusFromTouch();
                            }
                            String string6 = importVpnActivity.getString(R.string.required);
                            ToastUtils.makeToast(AppActivity.getAppContext(), string6, 3000, 3).show();
                            return;
                        } else if (!StringsKt.startsWith(urlValue, "http", false)) {
                            EditText editText11 = (EditText) importVpnActivity.findViewCached(R.id.editTextUrl);
                            if (editText11 != null) {
                                Animation loadAnimation2 = AnimationUtils.loadAnimation(importVpnActivity, R.anim.shake);
                                Intrinsics.checkNotNullExpressionValue(loadAnimation2, "loadAnimation(activity, R.anim.shake)");
                                editText11.startAnimation(loadAnimation2);
                            }
                            EditText editText12 = (EditText) importVpnActivity.findViewCached(R.id.editTextUrl);
                            if (editText12 != null) {
                                editText12.requestFocus();
                            }
                            EditText editText13 = (EditText) importVpnActivity.findViewCached(R.id.editTextUrl);
                            if (editText13 != null) {
                                editText13.requestFocusFromTouch();
                            }
                            String string7 = importVpnActivity.getString(R.string.url_not_valid);
                            ToastUtils.makeToast(AppActivity.getAppContext(), string7, 3000, 3).show();
                            return;
                        } else {
                            // The loader is shown here and is not hidden anywhere in this method.
                            TimeUtils.showLoader(importVpnActivity);
                            EditText editText14 = (EditText) importVpnActivity.findViewCached(R.id.editTextUrl);
                            if (editText14 != null) {
                                charSequence = editText14.getText();
                            }
                            String url = String.valueOf(charSequence);
                            // Every download goes to the same fixed file name in the image
                            // loader's cache directory.
                            String filePath = Intrinsics.stringPlus(ImageLoader.getCacheDirectory(), "/vpncertificate.zip");
                            File file = new File(filePath);
                            if (file.exists()) {
                                // deleteOnExit only schedules deletion for when the JVM exits; the
                                // old file is still there when the download task starts.
                                file.deleteOnExit();
                            }
                            // The URL is passed to the task as a one-element array, together with
                            // the target path and a DownloadCallback bound to the activity.
                            new OvpnDownloadTask(filePath, importVpnActivity, new DownloadCallback(importVpnActivity)).execute(new String[]{url});
                            return;
                        }
                    } else {
                        TextView textView3 = (TextView) importVpnActivity.findViewCached(R.id.tvPath);
                        String vpnPath = String.valueOf(textView3 != null ? textView3.getText() : null);
                        if (vpnPath.length() == 0) {
                            // With no file chosen, the import stops after a toast.
                            String string8 = importVpnActivity.getString(R.string.please_select_file);
                            ToastUtils.makeToast(AppActivity.getAppContext(), string8, 3000, 3).show();
                            return;
                        }
                        // The profile name is the file name without the .ovpn extension
                        List<String> pathParts = StringsKt.split(vpnPath, new String[]{"/"}, false, 0);
                        // Example: "/sdcard/vpn/home.ovpn" splits on "/" with its last part
                        // "home.ovpn", which gives "home". A path with no "/" is used whole. The
                        // replace is case-sensitive and removes every ".ovpn", so "a.ovpn.ovpn"
                        // gives "a" and "a.OVPN" keeps its suffix.
                        String fileName = StringsKt.replace(pathParts.get(pathParts.size() - 1), ".ovpn", "", false);
                        VpnModel vpnModel = new VpnModel();
                        vpnModel.filePath = vpnPath;
                        vpnModel.fileName = fileName;
                        // The profile is stored with the full path and the derived name.
                        new VpnDatabaseHelper(importVpnActivity).insertVpnModel(vpnModel);
                        // -1 is Activity.RESULT_OK, so the caller sees a successful result before
                        // this screen closes.
                        importVpnActivity.setResult(-1, new Intent());
                        importVpnActivity.finish();
                        return;
                    }
                } else {
                    return;
                }
            case 26:
                VpnLoginActivity vpnLoginActivity = (VpnLoginActivity) this.target;
                Intrinsics.checkNotNullParameter(vpnLoginActivity, "this$0");
                // Case 26 delegates to saveProfile with false.
                vpnLoginActivity.saveProfile(false);
                return;
            case 27:
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The shared position is reset before refresh so that call sees 0.
                AppState.position = 0;
                mainActivity.refresh();
                return;
            default:
                // Default branch for any other type. It casts the target to FilePickerDialog and
                // cancels it, with no null check first.
                FilePickerDialog filePickerDialog = (FilePickerDialog) this.target;
                filePickerDialog.cancel();
                return;
        }
    }
}

/*
 * Routes clicks from many screens through one listener. The type given at construction picks a
 * case, and that case casts target to the class it expects before null-checking it. Many cases
 * navigate: they go back through the target's OnBackPressedDispatcher, finish it, or start another
 * activity. The others open pickers or dialogs, start playback, refresh a list, or check and store
 * a new parental-control password. Types 0 to 24 each have a case, and any other type makes a
 * click do nothing. A target of the wrong class throws ClassCastException on the first click, not
 * at construction.
 */
package app.listeners;

import com.velbevel.devplayer.activities.RecordingActivity;
import kotlin.jvm.internal.Intrinsics;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.adapters.UserAdapter;
import app.dialogs.ChangePasswordFragment;
import app.dialogs.LiveCategoryDialogFragment;
import app.dialogs.LoginFragment;
import app.ui.AccountUtils;
import app.ui.DialogHelper;
import app.ui.StreamPlaybackHelper;
import app.ui.ToastUtils;
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity;
import com.velbevel.devplayer.activities.AppActivity;
import com.velbevel.devplayer.activities.AppLanguageActivity;
import com.velbevel.devplayer.activities.AppUpdateActivity;
import com.velbevel.devplayer.activities.BackUpActivity;
import com.velbevel.devplayer.activities.CatchUpActivity;
import com.velbevel.devplayer.activities.CategoryActivity;
import com.velbevel.devplayer.activities.EPGSettingsActivity;
import com.velbevel.devplayer.activities.EnterActivity;
import com.velbevel.devplayer.activities.M3uLoginActivity;
import com.velbevel.devplayer.activities.MultiUserActivity;
import com.velbevel.devplayer.activities.NewSettingsActivity;
import com.velbevel.devplayer.activities.OtherAppActivity;
import com.velbevel.devplayer.activities.PlayerSelectionActivity;
import com.velbevel.devplayer.activities.SeriesEpisodeActivity;
import com.velbevel.devplayer.activities.ShowMovieDetailActivity;
import com.velbevel.devplayer.activities.ThemeActivity;
import com.velbevel.devplayer.activities.WelcomeActivity;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.devplayer.vpn.activties.ImportVpnActivity;
import com.velbevel.devplayer.vpn.activties.VPNConnectActivity;
import com.velbevel.devplayer.vpn.activties.VpnLoginActivity;
import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.activities.DetailActivity;
import com.velbevel.ndplayer.activities.MainActivity;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;
import java.util.Collection;

import prefs.AppPrefs;
import app.data.ParentalControlDao;
import android.widget.TextView;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public final class ViewClickHandler implements View.OnClickListener {
    /**
     * The runtime class of target must match what the case for type casts it to. The same instance
     * may be an activity, a fragment or a view holder, depending on the case.
     */
    public final Object target;
    /**
     * Fixed per instance, so each listener always performs the same action. Only 0 to 24 do
     * anything.
     */
    public final int type;

    public ViewClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every case runs Intrinsics.checkNotNullParameter on its cast target, which throws if
        // target is null, so a null target fails at click time.
        switch (this.type) {
            case 0: {
                AddedExternalPlayerActivity addedExternalPlayerActivity = (AddedExternalPlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(addedExternalPlayerActivity, "this$0");
                addedExternalPlayerActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 1: {
                AppLanguageActivity appLanguageActivity = (AppLanguageActivity) this.target;
                Intrinsics.checkNotNullParameter(appLanguageActivity, "this$0");
                // Unlike the other back cases, this one calls the activity's onBackPressed
                // directly instead of going through its OnBackPressedDispatcher.
                appLanguageActivity.onBackPressed();
                break;
            }
            case 2: {
                AppUpdateActivity appUpdateActivity = (AppUpdateActivity) this.target;
                Intrinsics.checkNotNullParameter(appUpdateActivity, "this$0");
                appUpdateActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            // Backup/restore button. In backup mode, both branches call createBackupFile directly.
            // Only a restore needs a picker: the system document picker when
            // AccountUtils.useSystemFilePicker() is true, otherwise an in-app file dialog.
            case 3:
                BackUpActivity backUpActivity = (BackUpActivity) this.target;
                Intrinsics.checkNotNullParameter(backUpActivity, "this$0");
                if (AccountUtils.useSystemFilePicker()) {
                    if (backUpActivity.isBackup) {
                        backUpActivity.createBackupFile();
                    } else {
                        try {
                            // GET_CONTENT with the OPENABLE category limits results to documents
                            // that can be opened as streams. The chosen document comes back
                            // through pickDocumentLauncher, not through this listener.
                            Intent intent = new Intent("android.intent.action.GET_CONTENT");
                            intent.setType("application/octet-stream");
                            // Intent.setIdentifier exists only from API 29, hence the version
                            // check.
                            if (Build.VERSION.SDK_INT >= 29) {
                                intent.setIdentifier(".dev");
                            }
                            intent.addCategory("android.intent.category.OPENABLE");
                            // 1 = FLAG_GRANT_READ_URI_PERMISSION
                            intent.setFlags(intent.getFlags() | 1);
                            backUpActivity.pickDocumentLauncher.launch(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (backUpActivity.isBackup) {
                    backUpActivity.createBackupFile();
                } else {
                    DialogProperties properties = new DialogProperties();
                    // The in-app dialog offers only files with the .dev extension, and root,
                    // error_dir and offset all point at /mnt.
                    properties.extensions = new String[]{".dev"};
                    FilePickerDialog filePickerDialog = new FilePickerDialog(backUpActivity, properties);
                    filePickerDialog.setTitle(backUpActivity.getString(R.string.select_file));
                    properties.root = new File("/mnt");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");
                    // The chosen file is delivered to an ActivityEventListener of type 0 bound to
                    // this activity.
                    filePickerDialog.setDialogSelectionListener(new ActivityEventListener(backUpActivity, 0));
                    Window window = filePickerDialog.getWindow();
                    // The window and its attributes are null-guarded. Without them, the
                    // bottom-to-top animation and the full-size layout are skipped and the dialog
                    // still shows.
                    WindowManager.LayoutParams attributes = window == null ? null : window.getAttributes();
                    if (attributes != null) {
                        attributes.windowAnimations = R.style.DialogAnimationBottomToTop;
                    }
                    Window window2 = filePickerDialog.getWindow();
                    if (window2 != null) {
                        // -1 is MATCH_PARENT, so the dialog fills the width and the height.
                        window2.setLayout(-1, -1);
                    }
                    filePickerDialog.show();
                    break;
                }
                break;
            case 4: {
                CatchUpActivity catchUpActivity = (CatchUpActivity) this.target;
                Intrinsics.checkNotNullParameter(catchUpActivity, "this$0");
                catchUpActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 5: {
                CategoryActivity categoryActivity = (CategoryActivity) this.target;
                Intrinsics.checkNotNullParameter(categoryActivity, "this$0");
                // Opens the sort dialog with the saved sort key for this screen's contentType. A
                // CategoryRefreshCallback bound to the activity is passed as the dialog's
                // callback.
                DialogHelper.showSortDialog(categoryActivity, AccountUtils.getSortKey(categoryActivity.contentType), new CategoryRefreshCallback(categoryActivity));
                break;
            }
            case 6: {
                EPGSettingsActivity epgSettingsActivity = (EPGSettingsActivity) this.target;
                Intrinsics.checkNotNullParameter(epgSettingsActivity, "this$0");
                epgSettingsActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 7:
                MultiUserActivity multiUserActivity = (MultiUserActivity) this.target;
                Intrinsics.checkNotNullParameter(multiUserActivity, "this$0");
                // MultiUserActivity is not finished, so going back from EnterActivity returns to
                // it.
                multiUserActivity.startActivity(new Intent(multiUserActivity, EnterActivity.class));
                break;
            case 8: {
                NewSettingsActivity newSettingsActivity = (NewSettingsActivity) this.target;
                Intrinsics.checkNotNullParameter(newSettingsActivity, "this$0");
                newSettingsActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 9:
                OtherAppActivity otherAppActivity = (OtherAppActivity) this.target;
                Intrinsics.checkNotNullParameter(otherAppActivity, "this$0");
                try {
                    // Opens a store listing for a fixed package id with a VIEW intent. If no app
                    // can handle it (ActivityNotFoundException) or anything else throws, the stack
                    // trace is logged and the device_not_supported toast is shown instead.
                    otherAppActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", "com.velbevel.iptvxtreamplayer"))));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    String notSupported = otherAppActivity.getString(R.string.device_not_supported);
                    ToastUtils.makeToast(AppActivity.getAppContext(), notSupported, 3000, 3).show();
                    break;
                }
                break;
            case 10: {
                PlayerSelectionActivity playerSelectionActivity = (PlayerSelectionActivity) this.target;
                Intrinsics.checkNotNullParameter(playerSelectionActivity, "this$0");
                playerSelectionActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 11: {
                SeriesEpisodeActivity seriesEpisodeActivity = (SeriesEpisodeActivity) this.target;
                Intrinsics.checkNotNullParameter(seriesEpisodeActivity, "this$0");
                Collection collection = seriesEpisodeActivity.seasons;
                // The season dialog opens only when there are at least two seasons. A null, empty
                // or single-season list makes the click do nothing. The activity is passed both as
                // the context and as the third listener argument, along with the current
                // seasonIndex.
                if (!(collection == null || collection.isEmpty()) && seriesEpisodeActivity.seasons.size() > 1) {
                    DialogHelper.showSeasonDialog(seriesEpisodeActivity, seriesEpisodeActivity.seasons, seriesEpisodeActivity.seasonIndex, seriesEpisodeActivity);
                    break;
                }
                break;
            }
            case 12: {
                ShowMovieDetailActivity showMovieDetailActivity = (ShowMovieDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(showMovieDetailActivity, "this$0");
                StreamDataModel streamDataModel = showMovieDetailActivity.streamData;
                // Playback starts only when stream data is loaded, AccountUtils.isActive() is true
                // and the "isActive" preference is not false. A null preference store counts as
                // true. The clicked view, categoryId and contentType are handed on to
                // playWithCast.
                if (streamDataModel != null && AccountUtils.isActive()) {
                    SharedPreferences sharedPreferences = AppPrefs.prefs;

                    if (sharedPreferences != null ? sharedPreferences.getBoolean("isActive", true) : true) {
                        Intrinsics.checkNotNullExpressionValue(view, "view");
                        StreamPlaybackHelper.playWithCast(showMovieDetailActivity, view, streamDataModel, showMovieDetailActivity.categoryId, showMovieDetailActivity.contentType);
                        break;
                    }
                }
                break;
            }
            case 13: {
                ThemeActivity themeActivity = (ThemeActivity) this.target;
                Intrinsics.checkNotNullParameter(themeActivity, "this$0");
                themeActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 14: {
                WelcomeActivity welcomeActivity = (WelcomeActivity) this.target;
                Intrinsics.checkNotNullParameter(welcomeActivity, "this$0");
                welcomeActivity.startActivity(new Intent(welcomeActivity, M3uLoginActivity.class));
                break;
            }
            case 15: {
                UserAdapter.UserViewHolder userViewHolder = (UserAdapter.UserViewHolder) this.target;
                Intrinsics.checkNotNullParameter(userViewHolder, "$holder");
                // performClick runs whatever click listener the row's itemContainer has, as if the
                // row itself had been tapped.
                userViewHolder.itemContainer.performClick();
                break;
            }
            case 16: {
                LiveCategoryDialogFragment liveCategoryDialogFragment = (LiveCategoryDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(liveCategoryDialogFragment, "this$0");
                // categoryIndex cycles through 0 to size inclusive and wraps only when it equals the
                // category count. With 3 categories the sequence is 0, 1, 2, 3, 0.
                int style = liveCategoryDialogFragment.categoryIndex;
                if (style == liveCategoryDialogFragment.categories.size()) {
                    liveCategoryDialogFragment.categoryIndex = 0;
                } else {
                    liveCategoryDialogFragment.categoryIndex++;
                }
                // This runs after the index change. With 3 categories, a click at index 3 scrolls
                // to index 0.
                liveCategoryDialogFragment.scrollToSelectedCategory();
                break;
            }
            case 17: {
                LoginFragment loginFragment = (LoginFragment) this.target;
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                // The intent uses the fragment's context. Fragment.startActivity throws
                // IllegalStateException if the fragment is not attached.
                loginFragment.startActivity(new Intent(loginFragment.getContext(), VPNConnectActivity.class));
                break;
            }
            case 18: {
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) this.target;
                Intrinsics.checkNotNullParameter(changePasswordFragment, "this$0");
                EditText oldPasswordView = (EditText) changePasswordFragment.getCachedView(R.id.etOldPassword);
                String oldPassword = String.valueOf(oldPasswordView == null ? null : oldPasswordView.getText());
                EditText newPasswordView = (EditText) changePasswordFragment.getCachedView(R.id.etNewPassword);
                String newPassword = String.valueOf(newPasswordView == null ? null : newPasswordView.getText());
                EditText confirmPasswordView = (EditText) changePasswordFragment.getCachedView(R.id.etConfirmPassword);
                String confirmPassword = String.valueOf(confirmPasswordView == null ? null : confirmPasswordView.getText());
                // The checks run in this order and stop at the first failure: empty old password,
                // empty new password, empty confirmation, then a new password that differs from
                // the confirmation. Only that first failing field shows an error.
                if (TextUtils.isEmpty(oldPassword)) {
                    String required = changePasswordFragment.getString(R.string.required);
                    Intrinsics.checkNotNullExpressionValue(required, "getString(R.string.required)");
                    changePasswordFragment.showError((EditText) changePasswordFragment.getCachedView(R.id.etOldPassword), required);
                } else if (TextUtils.isEmpty(newPassword)) {
                    String required = changePasswordFragment.getString(R.string.required);
                    Intrinsics.checkNotNullExpressionValue(required, "getString(R.string.required)");
                    changePasswordFragment.showError((EditText) changePasswordFragment.getCachedView(R.id.etNewPassword), required);
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    String required = changePasswordFragment.getString(R.string.required);
                    Intrinsics.checkNotNullExpressionValue(required, "getString(R.string.required)");
                    changePasswordFragment.showError((EditText) changePasswordFragment.getCachedView(R.id.etConfirmPassword), required);
                } else if (!Intrinsics.areEqual(newPassword, confirmPassword)) {
                    String mismatch = changePasswordFragment.getString(R.string.mismatch);
                    Intrinsics.checkNotNullExpressionValue(mismatch, "getString(R.string.mismatch)");
                    changePasswordFragment.showError((EditText) changePasswordFragment.getCachedView(R.id.etConfirmPassword), mismatch);
                } else {
                    // A new DAO is built on each click, and the stored password is compared first.
                    // On a mismatch, invalid_password is shown on the old-password field and
                    // nothing is written.
                    ParentalControlDao parentalControlDao = new ParentalControlDao(changePasswordFragment.getContext());
                    if (!Intrinsics.areEqual(oldPassword, parentalControlDao.getPassword(""))) {
                        String invalidPassword = changePasswordFragment.getString(R.string.invalid_password);
                        Intrinsics.checkNotNullExpressionValue(invalidPassword, "getString(R.string.invalid_password)");
                        changePasswordFragment.showError((EditText) changePasswordFragment.getCachedView(R.id.etOldPassword), invalidPassword);
                    } else {
                        // Keeping the writable handle in the DAO's field lets the finally block
                        // close that same handle, whether the update succeeds or throws.
                        parentalControlDao.database = parentalControlDao.getWritableDatabase();
                        int updatedRows;
                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("password", newPassword);
                            SQLiteDatabase database = parentalControlDao.database;
                            if (database == null) {
                                // updatedRows holds the updated row count: 0 with no database, -1 after an
                                // exception. Only a positive count shows the success toast.
                                updatedRows = 0;
                            } else {
                                SharedPreferences sharedPreferences = AppPrefs.prefs;
                                // The row is matched by the "userId" preference. The fallback is
                                // "-1" when the store or the stored value is missing, and then
                                // only a row whose userid is -1 can change.
                                String userId = "-1";
                                if (sharedPreferences != null) {
                                    String storedUserId = sharedPreferences.getString("userId", "-1");
                                    if (storedUserId != null) {
                                        userId = storedUserId;
                                    }
                                }
                                // update returns the number of changed rows. When no row has this
                                // userid it returns 0, and the failure toast follows.
                                updatedRows = database.update("table_parental_controls_password", contentValues, "userid=?", new String[]{userId});
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            updatedRows = -1;
                        } finally {
                            SQLiteDatabase databaseToClose = parentalControlDao.database;
                            if (databaseToClose != null) {
                                databaseToClose.close();
                            }
                        }
                        if (updatedRows > 0) {
                            String successMessage = changePasswordFragment.getString(R.string.password_update_success_message);
                            ToastUtils.makeToast(AppActivity.getAppContext(), successMessage, 2000, 1).show();
                            break;
                        }
                        // A null database, no matching row and an exception all end up here, so
                        // this toast does not tell them apart.
                        ToastUtils.makeToast(AppActivity.getAppContext(), "Something went wrong, Please try again", 3000, 3).show();
                        break;
                    }
                }
                break;
            }
            case 19:
                StreamLivePlayerActivity.PlayerCompanion companion = StreamLivePlayerActivity.Companion;
                StreamLivePlayerActivity streamLivePlayerActivity = (StreamLivePlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(streamLivePlayerActivity, "this$0");
                // The live player is finished directly, not through the back dispatcher, so any
                // back callbacks it registered do not run.
                streamLivePlayerActivity.finish();
                break;
            case 20: {
                ImportVpnActivity importVpnActivity = (ImportVpnActivity) this.target;
                Intrinsics.checkNotNullParameter(importVpnActivity, "this$0");
                importVpnActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 21: {
                VpnLoginActivity vpnLoginActivity = (VpnLoginActivity) this.target;
                Intrinsics.checkNotNullParameter(vpnLoginActivity, "this$0");
                vpnLoginActivity.saveProfile(true);
                break;
            }
            case 22: {
                DetailActivity detailActivity = (DetailActivity) this.target;
                Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                detailActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 23: {
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.handleClick();
                break;
            }
            case 24: {
                RecordingActivity recordingActivity = (RecordingActivity) this.target;
                Intrinsics.checkNotNullParameter(recordingActivity, "this$0");
                recordingActivity.refreshRecordings();
                break;
            }
        }
    }
}

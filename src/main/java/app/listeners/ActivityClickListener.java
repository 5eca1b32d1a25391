/*
 * Turns a click into one of 21 actions: cases 0 to 19 plus a default. The integer code is fixed at
 * construction and picks the branch, and the stored target is cast to the screen or dialog that
 * branch works on. Most branches go back, open another screen or dialog, or check a text field and
 * save it through the shared AppPrefs editor. Case 0 reads the saved account for the current user
 * id from SQLite and, if all three stored fields are set, starts an asynchronous authentication
 * call. Nothing is kept between clicks except what each branch writes into its target or into
 * AppPrefs.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SeasonAdapter;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.LiveCategoryDialogFragment;
import app.ui.AccountUtils;
import app.ui.ApiClient;
import app.ui.ApiService;
import app.ui.AuthCallback;
import app.ui.ToastUtils;

import com.velbevel.devplayer.activities.AccountInfoActivity;
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity;
import com.velbevel.devplayer.activities.AppActivity;
import com.velbevel.devplayer.activities.AppUpdateActivity;
import com.velbevel.devplayer.activities.BackUpActivity;
import com.velbevel.devplayer.activities.CatchUpActivity;
import com.velbevel.devplayer.activities.CategoryActivity;
import com.velbevel.devplayer.activities.CustomizationSettingActivity;
import com.velbevel.devplayer.activities.EPGSettingActivity;
import com.velbevel.devplayer.activities.GeneralSettingActivity;
import com.velbevel.devplayer.activities.OtherAppActivity;
import com.velbevel.devplayer.activities.SeriesEpisodeActivity;
import com.velbevel.devplayer.activities.StreamFormatActivity;
import com.velbevel.devplayer.activities.TermsConditionActivity;
import com.velbevel.devplayer.activities.WelcomeActivity;
import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.devplayer.models.MultiUserDBModel;
import com.velbevel.devplayer.models.UserAuthModelClass;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.devplayer.vpn.activties.ImportVpnActivity;
import com.velbevel.devplayer.vpn.activties.VPNConnectActivity;
import com.velbevel.devplayer.vpn.activties.VpnLoginActivity;
import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.activities.MainActivity;
import com.github.angads25.filepicker.view.FilePickerDialog;

import androidx.core.content.ContextCompat;
import prefs.AppPrefs;
import app.data.MultiUserDao;
import retrofit2.Call;
import com.github.angads25.filepicker.model.DialogProperties;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Codes 0 to 19 have their own case, and every other value
     * falls to the restart branch.
     */
    public final int action;
    /**
     * The object each branch casts and acts on. Its runtime type must match the chosen branch, or
     * the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public ActivityClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every branch ends in a return, so no case falls through to the next.
        switch (action) {

            case 0:
                AccountInfoActivity accountInfoActivity = (AccountInfoActivity) target;
                // checkNotNullParameter throws a NullPointerException when the cast target is
                // null. Each branch begins with the same guard.
                Intrinsics.checkNotNullParameter(accountInfoActivity, "this$0");
                MultiUserDBModel multiUserDBModel = null;
                MultiUserDao multiUserDao = new MultiUserDao(accountInfoActivity);
                // AppPrefs.prefs may still be null here. The id then stays "-1", as it also does
                // when no user id is stored.
                SharedPreferences prefs = AppPrefs.prefs;
                String userId = "-1";
                if (prefs != null) {
                    String storedId = prefs.getString("userId", "-1");
                    if (storedId != null) {
                        userId = storedId;
                    }
                }
                // The query, the transaction and the close all use this one handle. If it is null,
                // no query runs, multiUserDBModel stays null and the click ends with no effect.
                SQLiteDatabase db = multiUserDao.getReadableDatabase();
                if (db != null) {
                    db.beginTransaction();
                }
                String selectQuery = "SELECT *FROM multi_users WHERE userid=?";
                Log.i("query", Intrinsics.stringPlus("MultiUser ", selectQuery));
                Cursor cursor = null;
                try {
                    // Only the first matching row is read. Any further rows with the same userid
                    // are ignored.
                    cursor = db != null ? db.rawQuery(selectQuery, new String[]{userId}) : null;
                    if (cursor != null && cursor.moveToFirst()) {
                        multiUserDBModel = multiUserDao.getUserFromCursor(cursor);
                    }
                    if (db != null) {
                        db.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    // A failing query is only logged. Control goes on to the check below, which
                    // then does nothing because multiUserDBModel is still null.
                    e.printStackTrace();
                    Log.e("MultiUserDatabase", Intrinsics.stringPlus("getuser()->", e));
                } finally {
                    // Cleanup runs whether or not the query threw: the cursor closes first, then
                    // the transaction ends, then the database closes.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (db != null) {
                        db.endTransaction();
                    }
                    if (db != null) {
                        db.close();
                    }
                }
                // Authentication starts only when a row was found and all three stored fields are
                // non-empty. Otherwise the click has no visible effect.
                if (multiUserDBModel != null && multiUserDBModel.getP1().length() > 0
                        && multiUserDBModel.getP2().length() > 0
                        && multiUserDBModel.getP3().length() > 0) {
                    ProgressBar bar = (ProgressBar) accountInfoActivity.findViewCached(R.id.progressBar);
                    if (bar != null) {
                        // The progress bar is shown before the request is built. This branch never
                        // hides it again.
                        bar.setVisibility(View.VISIBLE);
                    }
                    // The three stored fields are passed to the request in this order: the first
                    // as user name, the second as password and the third as the server address.
                    String username = multiUserDBModel.getP1();
                    String password = multiUserDBModel.getP2();
                    String url = multiUserDBModel.getP3();
                    // The same handler gets errors from the catch below and is also passed into
                    // AuthCallback.
                    LoginHandler handler = new LoginHandler(accountInfoActivity);
                    try {
                        // createService receives url, and AuthCallback gets the same url along with username
                        // and password. Any exception while building or queueing the call goes to the
                        // handler with a generic message.
                        ApiService service = ApiClient.INSTANCE.createService(url);
                        if (service != null) {
                            // If the service or the call is null, the request is skipped with no
                            // error reported to handler.
                            Call<UserAuthModelClass> apiCall = service.authenticate(username, password);
                            if (apiCall != null) {
                                apiCall.enqueue(new AuthCallback(url, handler, accountInfoActivity, username, password));
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        handler.onError("Something went wrong, Please try again");
                    }
                }
                return;
            case 1:
                AddedExternalPlayerActivity addedExternalPlayerActivity = (AddedExternalPlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(addedExternalPlayerActivity, "this$0");
                addedExternalPlayerActivity.reload();
                return;
            case 2:
                AppUpdateActivity appUpdateActivity = (AppUpdateActivity) this.target;
                Intrinsics.checkNotNullParameter(appUpdateActivity, "this$0");
                // fromDashboard picks the path: true opens the dashboard, and false reloads this
                // screen.
                if (appUpdateActivity.fromDashboard) {
                    AccountUtils.openDashboard(appUpdateActivity);
                    return;
                } else {
                    appUpdateActivity.reload();
                    return;
                }
            case 3:
                ComponentActivity backUpActivity = (BackUpActivity) this.target;
                Intrinsics.checkNotNullParameter(backUpActivity, "this$0");
                // Sends the press through the back dispatcher, so any enabled back callbacks run
                // before the default finish.
                backUpActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 4:
                CatchUpActivity catchUpActivity = (CatchUpActivity) this.target;
                Intrinsics.checkNotNullParameter(catchUpActivity, "this$0");
                Collection listCatchUpCategory = catchUpActivity.categoryNames;
                // A null or empty category list makes the click do nothing, so no empty dialog
                // ever opens.
                if ((listCatchUpCategory == null || listCatchUpCategory.isEmpty()) == true) {
                    return;
                }
                Dialog dialog = new Dialog(catchUpActivity);
                // 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
                // setContentView, which is why this call comes first.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.show_category_dialog);
                // The dialog is only set up and shown when it has a window.
                if (dialog.getWindow() != null) {
                    ImageView cancel = (ImageView) dialog.findViewById(R.id.ivCancel);
                    RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
                    if (recyclerView != null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(catchUpActivity, RecyclerView.VERTICAL, false));
                    }
                    if (recyclerView != null) {
                        // The adapter gets the category names, this activity, the current
                        // selectedCategory and a CatchUpTypeListener that also holds the dialog.
                        recyclerView.setAdapter(
                                new SeasonAdapter(catchUpActivity.categoryNames, catchUpActivity, catchUpActivity.selectedCategory, new CatchUpTypeListener(catchUpActivity, dialog))
                        );
                    }
                    cancel.setOnClickListener(new DialogDismissClickListener(dialog, 0));
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // -1 is MATCH_PARENT, so the dialog fills the screen in both directions.
                        window.setLayout(-1, -1);
                    }
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        window2.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(catchUpActivity, R.color.colorOverlay)));
                    }
                    dialog.show();
                }
                return;
            case 5:
                CategoryActivity categoryActivity = (CategoryActivity) this.target;
                Intrinsics.checkNotNullParameter(categoryActivity, "this$0");

                EditText editText = (EditText) categoryActivity.findCachedViewById(R.id.et_searchText);
                if (editText != null) {
                    // Each click adds one more CategorySearchWatcher to the field. None is removed
                    // here.
                    editText.addTextChangedListener(new CategorySearchWatcher(categoryActivity));
                }
                ImageView ivSearch = (ImageView) categoryActivity.findCachedViewById(R.id.ivSearch);
                if (ivSearch != null) {
                    ivSearch.setOnClickListener(new ViewClickDispatcher(categoryActivity, 5));
                }
                return;
            case 6:
                ComponentActivity customizationSettingActivity = (CustomizationSettingActivity) this.target;
                Intrinsics.checkNotNullParameter(customizationSettingActivity, "this$0");
                customizationSettingActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 7:
                EPGSettingActivity epgSettingActivity = (EPGSettingActivity) this.target;
                Intrinsics.checkNotNullParameter(epgSettingActivity, "this$0");
                EditText editText2 = (EditText) epgSettingActivity.findViewCached(R.id.editTextEpgUrl);
                // String.valueOf turns a missing field into the text "null". That text is not
                // empty and does not start with "http", so it ends in the invalid-URL toast.
                String obj = String.valueOf(editText2 != null ? editText2.getText() : null);
                if (obj.length() == 0) {
                    EditText editText3 = (EditText) epgSettingActivity.findViewCached(R.id.editTextEpgUrl);
                    if (editText3 != null) {
                        editText3.setError(epgSettingActivity.getString(R.string.required));
                    }
                } else if (!StringsKt.startsWith(obj, "http", false)) {
                    String string = epgSettingActivity.getString(R.string.url_not_valid);
                    ToastUtils.makeToast(AppActivity.getAppContext(), string, 3000, 3).show();
                } else {
                    // The value is stored under "epg_url" and apply writes it asynchronously. A
                    // null shared editor skips both the write and the apply, but the success toast
                    // still shows.
                    SharedPreferences.Editor editor = AppPrefs.editor;
                    if (editor != null) {
                        editor.putString("epg_url", obj);
                    }
                    SharedPreferences.Editor editor2 = AppPrefs.editor;
                    if (editor2 != null) {
                        editor2.apply();
                    }
                    String string2 = epgSettingActivity.getString(R.string.save_successfully);
                    ToastUtils.makeToast(AppActivity.getAppContext(), string2, 2000, 1).show();
                }
                return;
            case 8:
                GeneralSettingActivity generalSettingActivity = (GeneralSettingActivity) this.target;
                Intrinsics.checkNotNullParameter(generalSettingActivity, "this$0");
                // The keyboard is hidden on every click, before validation, whether or not the
                // value is valid.
                AccountUtils.hideKeyboard(generalSettingActivity, view);
                EditText editText4 = (EditText) generalSettingActivity.findViewCached(R.id.editTextUserAgent);
                String userAgent = String.valueOf(editText4 != null ? editText4.getText() : null);
                // An empty user agent marks the field with an error and moves focus to it. Nothing
                // is stored.
                if (userAgent.length() == 0) {
                    EditText editText5 = (EditText) generalSettingActivity.findViewCached(R.id.editTextUserAgent);
                    if (editText5 != null) {
                        editText5.setError(generalSettingActivity.getString(R.string.required));
                    }
                    EditText editText6 = (EditText) generalSettingActivity.findViewCached(R.id.editTextUserAgent);
                    if (editText6 != null) {
                        editText6.requestFocus();
                    }
                } else {
                    SharedPreferences.Editor editor3 = AppPrefs.editor;
                    if (editor3 != null) {
                        // The value is stored under "userAgent". As with the EPG address, a null
                        // editor drops the value but the toast still appears.
                        editor3.putString("userAgent", userAgent);
                    }
                    SharedPreferences.Editor editor4 = AppPrefs.editor;
                    if (editor4 != null) {
                        editor4.apply();
                    }
                    String string3 = generalSettingActivity.getString(R.string.Refreshed);
                    ToastUtils.makeToast(AppActivity.getAppContext(), string3, 2000, 1).show();
                }
                return;
            case 9:
                OtherAppActivity otherAppActivity = (OtherAppActivity) this.target;
                Intrinsics.checkNotNullParameter(otherAppActivity, "this$0");
                try {
                    // Opens a store listing address with a VIEW intent. If no app can handle it,
                    // startActivity throws and the catch shows the device_not_supported toast
                    // instead.
                    otherAppActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", "com.example.personaldiary"))));
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    String string4 = otherAppActivity.getString(R.string.device_not_supported);
                    ToastUtils.makeToast(AppActivity.getAppContext(), string4, 3000, 3).show();
                    return;
                }
            case 10:
                ComponentActivity seriesEpisodeActivity = (SeriesEpisodeActivity) this.target;
                Intrinsics.checkNotNullParameter(seriesEpisodeActivity, "this$0");
                seriesEpisodeActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 11:
                ComponentActivity streamFormatActivity = (StreamFormatActivity) this.target;
                Intrinsics.checkNotNullParameter(streamFormatActivity, "this$0");
                streamFormatActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 12:
                ComponentActivity termsConditionActivity = (TermsConditionActivity) this.target;
                Intrinsics.checkNotNullParameter(termsConditionActivity, "this$0");
                termsConditionActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 13:
                WelcomeActivity welcomeActivity = (WelcomeActivity) this.target;
                Intrinsics.checkNotNullParameter(welcomeActivity, "this$0");
                // Starts VPNConnectActivity on top of this screen. This screen is not finished.
                welcomeActivity.startActivity(new Intent(welcomeActivity, VPNConnectActivity.class));
                return;
            case 14:
                ConfirmDialogFragment confirmDialogFragment = (ConfirmDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
                // The dialog is dismissed before the listener runs, so onConfirm always runs after
                // it has closed. With no listener set, the click only dismisses.
                Dialog dialog2 = confirmDialogFragment.getDialog();
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                ConfirmDialogFragment.ConfirmListener confirmListener = confirmDialogFragment.listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    return;
                }
                return;
            case 15:
                LiveCategoryDialogFragment liveCategoryDialogFragment = (LiveCategoryDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(liveCategoryDialogFragment, "this$0");

                // Steps categoryIndex back one category, wrapping from the first to the last. With 4
                // categories, 0 becomes 3 and 2 becomes 1. A value that ends up negative after the
                // step is raised to 0.
                int style = liveCategoryDialogFragment.categoryIndex;
                if (style == 0) {
                    liveCategoryDialogFragment.categoryIndex = liveCategoryDialogFragment.categories.size() - 1;
                } else {
                    style = liveCategoryDialogFragment.categoryIndex - 1;
                    liveCategoryDialogFragment.categoryIndex = style;
                    if (style < 0) {
                        liveCategoryDialogFragment.categoryIndex = 0;
                    }
                }
                // Runs after every press, whichever branch set the new index.
                liveCategoryDialogFragment.scrollToSelectedCategory();
                return;
            case 16:
                StreamLivePlayerActivity streamLivePlayerActivity = (StreamLivePlayerActivity) this.target;
                StreamLivePlayerActivity.PlayerCompanion playerCompanion = StreamLivePlayerActivity.Companion;
                Intrinsics.checkNotNullParameter(streamLivePlayerActivity, "this$0");
                // Clicks are ignored while isLoading. Otherwise this moves to the next category and
                // wraps after the last: with 5 categories, index 4 becomes 0. categoryList must be
                // non-null here, or checkNotNull throws.
                if (!streamLivePlayerActivity.isLoading) {
                    int categoryIndex = streamLivePlayerActivity.categoryIndex;
                    ArrayList<CategoryModel> arrayList = streamLivePlayerActivity.categoryList;
                    Intrinsics.checkNotNull(arrayList);
                    if (categoryIndex == arrayList.size() - 1) {
                        streamLivePlayerActivity.categoryIndex = 0;
                    } else {
                        streamLivePlayerActivity.categoryIndex++;
                    }
                    // Runs only after the index has been updated, so it works on the newly
                    // selected category.
                    streamLivePlayerActivity.loadCategory(false, false);
                    return;
                }
                return;
            case 17:
                // This branch accepts any Activity, not one particular screen.
                Activity activity = (Activity) this.target;
                Intrinsics.checkNotNullParameter(activity, "$context");
                try {
                    // Opens a published document with the same VIEW-intent pattern as case 9. A
                    // failure falls back to the same toast.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.google.com/document/d/e/DOCUMENT_ID/pub")));
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    String string5 = activity.getString(R.string.device_not_supported);
                    ToastUtils.makeToast(AppActivity.getAppContext(), string5, 3000, 3).show();
                    return;
                }
            case 18:
                ImportVpnActivity importVpnActivity = (ImportVpnActivity) this.target;
                Intrinsics.checkNotNullParameter(importVpnActivity, "this$0");
                DialogProperties properties = new DialogProperties();
                // The picker lists only files ending in .ovpn.
                properties.extensions = new String[]{".ovpn"};

                FilePickerDialog filePickerDialog = new FilePickerDialog(importVpnActivity, properties);
                filePickerDialog.setTitle(importVpnActivity.getString(R.string.select_file));
                // The picked files go to ActivityEventListener with this activity and action 6.
                filePickerDialog.setDialogSelectionListener(new ActivityEventListener(importVpnActivity, 6));
                filePickerDialog.show();
                return;
            case 19:
                ComponentActivity vpnLoginActivity = (VpnLoginActivity) this.target;
                Intrinsics.checkNotNullParameter(vpnLoginActivity, "this$0");
                vpnLoginActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                // Every code outside 0 to 19 lands here, so an unknown code with a target that is
                // not a MainActivity throws ClassCastException.
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AccountUtils.restartApp(mainActivity);
                return;
        }
    }
}

/*
 * Routes each click to one of many screen-specific actions, chosen by an integer fixed at
 * construction. The actions include going back, opening another screen or an outside page,
 * submitting a login, toggling a favourite, confirming a dialog, or running a stored action. A
 * single listener class serves all of these, so a view's behaviour comes from the pair given to
 * the constructor rather than from a subclass. onClick reads the case number, casts the stored
 * target to the type that case expects, and calls into it. The target owns whatever state the
 * action changes, except for a shared launch-source flag that the default case sets.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import app.adapters.UserAdapter;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.ReloadCallback;
import app.dialogs.StreamFragment;
import app.playback.CategoryViewModel;
import app.state.AppState;
import app.tasks.Action;
import kotlin.text.StringsKt;
import app.ui.DialogHelper;
import app.ui.ToastUtils;

import com.velbevel.devplayer.activities.AboutActivity;
import com.velbevel.devplayer.activities.AccountInfoActivity;
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity;
import com.velbevel.devplayer.activities.AppActivity;
import com.velbevel.devplayer.activities.AppUpdateActivity;
import com.velbevel.devplayer.activities.BackUpActivity;
import com.velbevel.devplayer.activities.CategoryActivity;
import com.velbevel.devplayer.activities.ClearActivity;
import com.velbevel.devplayer.activities.EPGSettingActivity;
import com.velbevel.devplayer.activities.GeneralSettingActivity;
import com.velbevel.devplayer.activities.M3uLoginActivity;
import com.velbevel.devplayer.activities.MultiUserActivity;
import com.velbevel.devplayer.activities.OtherAppActivity;
import com.velbevel.devplayer.activities.PlayerSelectionActivity;
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity;
import com.velbevel.devplayer.activities.ShowMovieDetailActivity;
import com.velbevel.devplayer.activities.SpeedTestActivity;
import com.velbevel.devplayer.activities.TimeFormatActivity;
import com.velbevel.devplayer.activities.WelcomeActivity;
import com.velbevel.devplayer.vpn.activties.ImportVpnActivity;
import com.velbevel.devplayer.vpn.activties.VpnLoginActivity;
import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.activities.MainActivity;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 through 22 have their own cases, and any other
     * value, negatives included, falls to the default, which expects a MainActivity.
     */
    public final int caseId;
    /**
     * Held as Object and cast on every click, so it must match the type the chosen case casts to;
     * a mismatch only shows up when the view is clicked, as a ClassCastException.
     */
    public final Object target;

    /**
     * The target comes first and the case number second; both fields are final, so the pair stays
     * fixed for the listener's whole life.
     */
    public ClickDispatcher(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    // Each case handles the click of a different screen; the target is that screen's object.
    @Override
    public final void onClick(View view) {
        // The local copy only feeds the switch; nothing in onClick changes it.
        int caseId = this.caseId;
        switch (caseId) {
            case 0: {
                Context activity = (AboutActivity) this.target;
                try {
                    // The view action lets the system pick a handler for the address; if none
                    // exists, startActivity throws, and the exception is only printed, so the
                    // click does nothing visible.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://t.me/example_channel"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                ComponentActivity activity = (AccountInfoActivity) this.target;
                // Going through the back-pressed dispatcher instead of calling finish() means any
                // back callbacks the screen registered still run; the other back cases work the
                // same way.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 2: {
                AddedExternalPlayerActivity activity = (AddedExternalPlayerActivity) this.target;
                activity.onAddClicked();
                return;
            }
            case 3: {
                ComponentActivity activity = (AppUpdateActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 4: {
                ComponentActivity activity = (BackUpActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 5: {
                ComponentActivity activity = (CategoryActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 6: {
                ComponentActivity activity = (ClearActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 7: {
                ComponentActivity activity = (EPGSettingActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 8: {
                ComponentActivity activity = (GeneralSettingActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 9: {
                M3uLoginActivity activity = (M3uLoginActivity) this.target;
                // The address field is read without a null check, while the name field below is
                // checked. Both values are trimmed so that stray spaces do not fail validation.
                String url = StringsKt.trim(((EditText) activity.findCachedViewById(R.id.et_p3)).getText().toString()).toString();
                EditText nameField = (EditText) activity.findCachedViewById(R.id.et_name);
                // If the name field is absent, String.valueOf on a null reference gives the text
                // null, and that four-letter text is what gets passed on as the name.
                String name = StringsKt.trim(String.valueOf(nameField != null ? nameField.getText() : null)).toString();
                // An address that fails isValidUrl ends the click here with no call to login; this
                // branch shows no message of its own.
                if (activity.isValidUrl(url)) {
                    activity.login(url, name);
                }
                return;
            }
            case 10: {
                MultiUserActivity activity = (MultiUserActivity) this.target;
                Intent intent = new Intent(activity, BackUpActivity.class);
                // The restore action string is the only thing that sets this launch apart from a
                // plain BackUpActivity start. Its result comes back through restoreLauncher, and
                // the null argument means no launch options.
                intent.setAction("restore");
                activity.restoreLauncher.launch(intent, null);
                return;
            }
            case 11: {
                Context activity = (OtherAppActivity) this.target;
                try {
                    // Opens the store details page for a fixed package id, built by joining the
                    // base address with that id.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.player")));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The error text comes from this activity's resources, but the toast is built
                    // on the application context rather than the activity.
                    String message = activity.getString(R.string.device_not_supported);
                    ToastUtils.makeToast(AppActivity.getAppContext(), message, 3000, 3).show();
                }
                return;
            }
            case 12: {
                Activity activity = (PlayerSelectionActivity) this.target;
                activity.startActivity(new Intent(activity, ShowExternalPlayerListActivity.class));
                return;
            }
            case 13: {
                ShowMovieDetailActivity activity = (ShowMovieDetailActivity) this.target;
                CategoryViewModel viewModel = activity.viewModel;
                // A missing view model makes the click do nothing instead of throwing.
                if (viewModel != null) {
                    // The content type is passed as "movie" here, which is what the shown item
                    // is.
                    viewModel.updateFavorite(activity.streamId, activity.categoryId, "movie");
                }
                return;
            }
            case 14: {
                ComponentActivity activity = (SpeedTestActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 15: {
                ComponentActivity activity = (TimeFormatActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 16: {
                Activity activity = (WelcomeActivity) this.target;
                activity.startActivity(new Intent(activity, MainActivity.class));
                return;
            }
            case 17: {
                UserAdapter.UserViewHolder holder = (UserAdapter.UserViewHolder) this.target;
                // Forwards the click to the holder's select view, so whatever click listener that
                // view has runs as if it had been tapped.
                holder.selectView.performClick();
                return;
            }
            case 18: {
                ConfirmDialogFragment fragment = (ConfirmDialogFragment) this.target;
                ConfirmDialogFragment.ConfirmListener callback = fragment.listener;
                if (callback != null) {
                    // The listener runs before the dialog is dismissed, while the dialog is still
                    // showing. When there is no listener, the dialog is still dismissed.
                    callback.onConfirm();
                }
                Dialog dialog = fragment.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 19: {
                StreamFragment fragment = (StreamFragment) this.target;
                Context context = fragment.getContext();
                // getContext returns null once the fragment is detached, so a late click shows no
                // dialog instead of failing.
                if (context != null) {
                    // The fragment's type is handed to the refresh dialog, and ReloadCallback is
                    // built around this same fragment.
                    DialogHelper.showRefreshDialog(context, fragment.type, new ReloadCallback(fragment));
                }
                return;
            }
            case 20: {
                Action action = (Action) this.target;
                // Here a null target is allowed and makes the click do nothing. Most other cases
                // would throw on a null target when they call into it.
                if (action != null) {
                    action.run();
                }
                return;
            }
            case 21: {
                ComponentActivity activity = (ImportVpnActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 22: {
                VpnLoginActivity activity = (VpnLoginActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                // finish() follows the back dispatch, so the screen is closed even if a registered
                // back callback handled the press without closing it.
                activity.finish();
                return;
            }
            default: {
                MainActivity activity = (MainActivity) this.target;
                // The flag is set before openNext is called, so it already holds 1 while that call
                // runs.
                AppState.launchSource = 1;
                activity.openNext();
                return;
            }
        }
    }
}

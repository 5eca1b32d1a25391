/*
 * Routes LiveData values and file-picker selections to one of several screens, choosing the screen
 * by an integer action fixed at construction. Each branch casts the stored target and the incoming
 * value to the types that branch expects. It then updates views or fields on that target, or
 * starts the next activity. onChanged covers the EPG import, stream list, confirm-dialog progress,
 * login result and category list cases, and onSelectedFilePaths covers the backup and VPN import
 * path pickers. A target and action that don't match fail with ClassCastException on the first
 * callback, not at construction.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.LoginFragment;
import app.dialogs.StreamFragment;
import androidx.lifecycle.Observer;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.velbevel.devplayer.activities.BackUpActivity;
import com.velbevel.devplayer.vpn.activties.ImportVpnActivity;
import kotlin.jvm.internal.Intrinsics;

import com.velbevel.devplayer.activities.ImportActivity;
import com.velbevel.devplayer.activities.ImportEPGActivity;
import com.velbevel.devplayer.activities.MultiUserActivity;
import com.velbevel.devplayer.activities.StreamActivity;
import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.devplayer.utils.fabbutton.FabButton;
import com.velbevel.firepremium.R;

import java.util.ArrayList;

/**
 * Observer and callback shared by several screens; the action selects which target is updated.
 */
public final class ActivityEventListener implements Observer, DialogSelectionListener {

    /**
     * Held as Object and cast in each branch, so the caller must pair it with an action whose
     * branch expects that exact type.
     */
    public final Object target;
    /**
     * Read by both callbacks with different meanings: onChanged handles 1 to 4 and sends any other
     * value, 0 included, to the StreamFragment branch; onSelectedFilePaths treats 0 as backup and
     * any other value as VPN import.
     */
    public final int action;

    public ActivityEventListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    /**
     * The value's type depends on the action: Boolean for 1 and 4, a stream list for 2, Float for
     * 3 and a category list otherwise; the list casts are unchecked generic casts.
     */
    @Override public void onChanged(Object obj) {
        switch (action) {
            case 1:{ImportEPGActivity activity = (ImportEPGActivity) target;
                Boolean value = (Boolean) obj;
                int i = ImportEPGActivity.initialValue;
                // The EPG screen enters its saving state: both ad layouts go to hideAdViews, then
                // the status and progress texts are replaced.
                RelativeLayout adsLayout = (RelativeLayout) activity.findCachedViewById(R.id.rl_ads);
                RelativeLayout adsLayout2 = (RelativeLayout) activity.findCachedViewById(R.id.rl_ads2);
                activity.hideAdViews(adsLayout, adsLayout2);
                TextView textView = (TextView) activity.findCachedViewById(R.id.tvEPGStatus);
                if (textView != null) {
                    textView.setText(activity.getString(R.string.saving));
                }
                // Joined as the now, epg and saving strings separated by spaces, then a space, a
                // line break and please_wait.
                String savingMessage = activity.getString(R.string.now) + " " + activity.getString(R.string.epg) + " " + activity.getString(R.string.saving) + " \n" + activity.getString(R.string.please_wait);
                TextView textView2 = (TextView) activity.findCachedViewById(R.id.tvImportingStreams);
                if (textView2 != null) {
                    textView2.setText(savingMessage);
                }
                break;
            }
            case 2:{StreamActivity activity = (StreamActivity) target;
                ArrayList<StreamDataModel> value = (ArrayList<StreamDataModel>) obj;
                int i = StreamActivity.DEFAULT_INT;
                // The list is stored on the activity and the progress view hidden before
                // setupStreamAdapter runs.
                activity.streams = value;
                View progressBar = activity.findCachedViewById(R.id.include_progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                activity.setupStreamAdapter();
                break;
            }
            case 3:{ConfirmDialogFragment confirmDialogFragment = (ConfirmDialogFragment) target;
                Float value = (Float) obj;
                int i = ConfirmDialogFragment.tag;
                // The Float progress goes straight to the fab button; when the view isn't found
                // the update is dropped.
                FabButton fabButton = (FabButton) confirmDialogFragment.findViewCached(R.id.fabButton);
                if (fabButton != null) {
                    fabButton.setProgress(value);
                }
                break;
            }
            case 4:{

                LoginFragment loginFragment = (LoginFragment) target;
                Boolean value = (Boolean) obj;
                int i = LoginFragment.DEFAULT_VALUE;

                Intent intent;
                // value is unboxed here, so a null Boolean throws NullPointerException; true leads
                // to the multi-user screen, false to the import screen.
                if (value) {
                    intent = new Intent(loginFragment.getActivity(), MultiUserActivity.class);
                } else {
                    intent = new Intent(loginFragment.getActivity(), ImportActivity.class);
                }
                // NEW_TASK with CLEAR_TASK starts the target as the root of a fresh task, so back
                // doesn't return to the login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Each loginFragment.getActivity() result is checked for null separately. When it is null,
                // that start or finish is skipped.
                Activity hostActivity = loginFragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.startActivity(intent);
                }
                Activity hostActivity2 = loginFragment.getActivity();
                if (hostActivity2 != null) {
                    hostActivity2.finish();
                }
                break;
            }
            default:{StreamFragment streamFragment = (StreamFragment) target;
                ArrayList<CategoryModel> value = (ArrayList<CategoryModel>) obj;
                int i = StreamFragment.tag;
                streamFragment.categories = value;
                boolean hasCategories = true;
                // True only for a non-null, non-empty list; for example an empty list skips
                // selection and later gives setContentVisible(false).
                if (!((value != null) && !value.isEmpty())) {
                    hasCategories = false;
                }
                if (hasCategories) {
                    // The first category becomes the selection and is passed to onCategorySelected
                    // before setupCategories runs.
                    streamFragment.selectedCategory = (CategoryModel) value.get(0);
                    streamFragment.onCategorySelected(streamFragment.selectedCategory);
                }
                streamFragment.setupCategories();
                streamFragment.setContentVisible(!(value == null || value.isEmpty()));
                // The progress bar is hidden on every path, including a null or empty list.
                streamFragment.getBinding().progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }

    /** The file picker's selection: action 0 is BackUpActivity, any other ImportVpnActivity. */
    @Override public void onSelectedFilePaths(String[] strArr) {
        ActivityEventListener event = this;
        switch (event.action) {
            case 0:
                BackUpActivity backUpActivity11 = (BackUpActivity) event.target;
                // Throws NullPointerException when the target is null.
                Intrinsics.checkNotNullParameter(backUpActivity11, "this$0");
                // Only the first selected path is used; an empty array throws
                // ArrayIndexOutOfBoundsException.
                String str = strArr[0];
                TextView textView = (TextView) backUpActivity11.findViewCached(R.id.tvPath);
                if (textView != null) {
                    // A null or empty path clears the text and leaves backupPath as it was; a
                    // non-empty one is both stored and shown.
                    String parseValue = "";
                    if (!(str == null || str.length() == 0)) {
                        Intrinsics.checkNotNullExpressionValue(str, "filePath");
                        backUpActivity11.backupPath = str;
                        parseValue = str;
                    }
                    textView.setText(parseValue);
                    break;
                }
                break;
            default:
                ImportVpnActivity importVpnActivity2 = (ImportVpnActivity) event.target;
                Intrinsics.checkNotNullParameter(importVpnActivity2, "this$0");
                // Unlike the backup branch, the path is only shown here and not stored on the
                // activity.
                String path = strArr[0];
                TextView textView2 = (TextView) importVpnActivity2.findViewCached(R.id.tvPath);
                if (textView2 != null) {
                    textView2.setText(path == null || path.length() == 0 ? "" : path);
                    break;
                }
                break;
        }
    }
}

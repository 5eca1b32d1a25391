package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks.ResultCallback;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.LoginFragment;
import app.dialogs.StreamFragment;
import app.events.ListenerRegistry;
import app.media.DrmListener;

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
public final class ActivityEventListener implements ResultCallback, androidx.lifecycle.s_2, ListenerRegistry.ListenerCallback {

    public final Object target;
    public final int action;

    public ActivityEventListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    /**
     * The result must be a DrmListener and the target must be castable to the type it expects. Any
     * other pairing throws ClassCastException.
     */
    @Override public void onEvent(Object result) {
        ((DrmListener) result).onDrmEvent((com.google.android.exoplayer2.drm.b_2.d) target);
    }

    /**
     * The action picks both the target class and the value type: 1 is ImportEPGActivity with a
     * Boolean, 2 is StreamActivity with a stream list, 3 is ConfirmDialogFragment with a Float, 4
     * is LoginFragment with a Boolean, and anything else is StreamFragment with a category list. A
     * mismatch throws ClassCastException.
     */
    @Override public void d(Object obj) {
        switch (action) {
            case 1:{ImportEPGActivity activity = (ImportEPGActivity) target;
                // The Boolean is never read, so any emission switches the screen to the saving
                // state.
                Boolean value = (Boolean) obj;
                int i = ImportEPGActivity.initialValue;
                RelativeLayout findViewById = (RelativeLayout) activity.findCachedViewById(R.id.rl_ads);
                RelativeLayout findViewById2 = (RelativeLayout) activity.findCachedViewById(R.id.rl_ads2);
                activity.hideAdViews(findViewById, findViewById2);
                TextView textView = (TextView) activity.findCachedViewById(R.id.tvEPGStatus);
                if (textView != null) {
                    textView.setText(activity.getString(R.string.saving));
                }
                String stringBuilder = activity.getString(R.string.now) + " " + activity.getString(R.string.epg) + " " + activity.getString(R.string.saving) + " \n" + activity.getString(R.string.please_wait);
                TextView textView2 = (TextView) activity.findCachedViewById(R.id.tvImportingStreams);
                if (textView2 != null) {
                    textView2.setText(stringBuilder);
                }
                break;
            }
            case 2:{StreamActivity activity = (StreamActivity) target;
                ArrayList<StreamDataModel> value = (ArrayList<StreamDataModel>) obj;
                int i = StreamActivity.DEFAULT_INT;
                // The list is stored before the adapter is built so that setupStreamAdapter sees
                // it.
                activity.streams = value;
                View findViewById3 = activity.findCachedViewById(R.id.include_progress_bar);
                if (findViewById3 != null) {
                    findViewById3.setVisibility(View.GONE);
                }
                activity.setupStreamAdapter();
                break;
            }
            case 3:{ConfirmDialogFragment confirmDialogFragment = (ConfirmDialogFragment) target;
                Float value = (Float) obj;
                int i = ConfirmDialogFragment.tag;
                FabButton findViewCached = (FabButton) confirmDialogFragment.findViewCached(R.id.fabButton);
                if (findViewCached != null) {
                    findViewCached.setProgress(value);
                }
                break;
            }
            case 4:{

                LoginFragment loginFragment = (LoginFragment) target;
                Boolean value = (Boolean) obj;
                int i = LoginFragment.DEFAULT_VALUE;

                Intent intent;
                // A null Boolean throws NullPointerException on unboxing. True leads to the
                // multi-user screen and false to import.
                if (value) {
                    intent = new Intent(loginFragment.i(), MultiUserActivity.class);
                } else {
                    intent = new Intent(loginFragment.i(), ImportActivity.class);
                }
                intent.setFlags(268468224);
                // Each loginFragment.i() result is checked for null separately. When it is null,
                // that start or finish is skipped.
                Activity activity_user = loginFragment.i();
                if (activity_user != null) {
                    activity_user.startActivity(intent);
                }
                Activity activity_user2 = loginFragment.i();
                if (activity_user2 != null) {
                    activity_user2.finish();
                }
                break;
            }
            default:{StreamFragment streamFragment = (StreamFragment) target;
                ArrayList<CategoryModel> value = (ArrayList<CategoryModel>) obj;
                int i = StreamFragment.tag;
                streamFragment.categories = value;
                boolean hasCategories = true;
                // A null list and an empty list are handled the same way: nothing is preselected
                // and the content stays hidden.
                if (!((value != null) && !value.isEmpty())) {
                    hasCategories = false;
                }
                if (hasCategories) {
                    // The first category is selected and loaded before the category list is set
                    // up.
                    streamFragment.selectedCategory = (CategoryModel) value.get(0);
                    streamFragment.onCategorySelected(streamFragment.selectedCategory);
                }
                streamFragment.setupCategories();
                streamFragment.setContentVisible(!(value == null || value.isEmpty()));
                // The progress bar is hidden in every case, including an empty or null result.
                streamFragment.getBinding().progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }
}

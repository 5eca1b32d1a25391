/*
 * One object serves as an activity-result callback, a LiveData observer and a swipe-refresh
 * listener, and casts its stored owner to whatever screen type each path expects. onActivityResult
 * always treats the owner as a VPNConnectActivity and ignores the variant. onChanged takes three
 * paths: variant 1 is a category dialog, variant 2 is a login fragment, and any other value is a
 * stream fragment. onRefresh treats variant 0 as a SortCallback and every other value as a
 * category list fragment. The variant given at construction must match the owner's real type, or
 * the casts throw ClassCastException.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velbevel.devplayer.vpn.activties.VPNConnectActivity;
import com.velbevel.firepremium.R;

import java.util.ArrayList;
import java.util.Objects;

import app.download.SortCallback;
import app.ui.DialogHelper;

/**
 * Shared callback for several screens; {@code variant} selects the owner type and the behaviour.
 */
public final class CallbackHandler implements SwipeRefreshLayout.OnRefreshListener, Observer, ActivityResultCallback {
    /**
     * Set once in the constructor. Each callback compares it against fixed values to choose both
     * the cast and the behaviour.
     */
    public final int variant;
    /**
     * Kept untyped because each callback casts it to a different screen class, whose fields and
     * views it then changes.
     */
    public final Object owner;

    public CallbackHandler(Object obj, int variant) {
        this.variant = variant;
        this.owner = obj;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // The cast is unconditional, so registering this for an activity result with any other
        // owner type throws at delivery.
        VPNConnectActivity vPNConnectActivity = (VPNConnectActivity) this.owner;
        ActivityResult activityResult = (ActivityResult) obj;
        // A cancelled pick leaves the form unchanged.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            // The view lookup may return null and is checked. A missing intent, URI or path writes
            // an empty string rather than leaving old text; for example, data null gives path
            // null, which gives "".
            EditText editText = (EditText) vPNConnectActivity.findViewCached(R.id.editTextUrl);
            if (editText != null) {
                Intent intent = activityResult.getData();
                Uri data = intent == null ? null : intent.getData();
                String path = data == null ? null : data.getPath();
                editText.setText(path == null ? "" : path);
            }
            Intent intent2 = activityResult.getData();
            if (intent2 != null) {
                intent2.getData();
            }
            // Once a path is chosen the checkbox is hidden and unchecked.
            CheckBox checkBox = (CheckBox) vPNConnectActivity.findViewCached(R.id.checkbox);
            if (checkBox != null) {
                checkBox.setVisibility(View.GONE);
            }
            CheckBox checkBox2 = (CheckBox) vPNConnectActivity.findViewCached(R.id.checkbox);
            if (checkBox2 != null) {
                checkBox2.setChecked(false);
            }
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Starts true and is read only in the stream branch. That branch clears it unless the
        // content should be hidden.
        boolean hideContent = true;
        if (variant == 1) {
            LiveCategoryDialogFragment liveCategoryDialogFragment = (LiveCategoryDialogFragment) this.owner;
            ArrayList arrayList = (ArrayList) obj;
            // A null emission becomes an empty list, so the fragment's categories field is
            // non-null after any update. It is assigned before scrollToSelectedCategory runs, so
            // the scroll uses the new list.
            if (arrayList == null) {
                liveCategoryDialogFragment.categories = new ArrayList<>();
            } else {
                liveCategoryDialogFragment.categories = arrayList;
            }
            liveCategoryDialogFragment.scrollToSelectedCategory();
            View cachedView = liveCategoryDialogFragment.getCachedView(R.id.include_progress_bar);
            if (cachedView != null) {
                cachedView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // Every variant other than 1 and 2, including 0, takes this stream path.
        if (variant != 2) {
            StreamFragment streamFragment = (StreamFragment) this.owner;
            ArrayList arrayList2 = (ArrayList) obj;
            // Unlike the category path, a null list is stored as it is. The loading view is hidden
            // before the adapter is rebuilt.
            streamFragment.streams = arrayList2;
            streamFragment.getBinding().loadingView.setVisibility(View.GONE);
            streamFragment.setupStreamAdapter();
            // Content is hidden only for type "radio" with a null or empty list. "radio" with an
            // empty list keeps hideContent true, while "live" with an empty list clears it. This
            // branch never sets the content visible again.
            if (!Objects.equals(streamFragment.type, "radio") || (arrayList2 != null && !arrayList2.isEmpty())) {
                hideContent = false;
            }
            if (hideContent) {
                streamFragment.setContentVisible(false);
                return;
            }
            return;
        }
        // The observed value is an Integer code. Only 1 triggers the password-field error; null or
        // any other value does nothing.
        LoginFragment loginFragment = (LoginFragment) this.owner;
        Integer num = (Integer) obj;
        if (num != null && num.intValue() == 1) {
            EditText editText = (EditText) loginFragment.getCachedView(R.id.et_p1);
            if (editText != null) {
                editText.setError(loginFragment.getString(R.string.required));
            }
            FragmentActivity activity = loginFragment.getActivity();
            if (activity != null && editText != null) {
                // The shake runs only while the fragment is attached, because loading the
                // animation needs the activity as a context. The error is set and focus is
                // requested even without it.
                Animation animationLoadAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                editText.startAnimation(animationLoadAnimation);
            }
            if (editText != null) {
                editText.requestFocus();
            }
            if (editText != null) {
                editText.requestFocusFromTouch();
            }
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        // With variant 0 the owner must be a SortCallback, and the method returns right after the
        // cast.
        if (variant == 0) {
            SortCallback sortCallback = (SortCallback) this.owner;
            return;
        }
        CategoryListFragment categoryListFragment = (CategoryListFragment) this.owner;
        // A detached fragment has no context, so nothing happens. Otherwise a refresh dialog opens
        // for the fragment's type with a LoadCallback bound to that fragment.
        Context context = categoryListFragment.getContext();
        if (context != null) {
            DialogHelper.showRefreshDialog(context, categoryListFragment.type, new LoadCallback(categoryListFragment));
        }
    }
}

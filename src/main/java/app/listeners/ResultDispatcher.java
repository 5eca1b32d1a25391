/*
 * Serves as the callback for activity results, pull-to-refresh, failure notices and LiveData
 * emissions, routed by the target object and the kind code given at construction. After an OK
 * result, it starts a backup or restore, reloads user profiles or reloads recordings. Emissions
 * fill a live channel list and scroll to the playing channel, show a login message, or store
 * categories on a list fragment. onRefresh and onComplete ignore kind, so the target must already
 * be the type those callbacks cast it to.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velbevel.devplayer.activities.BackUpActivity;
import com.velbevel.devplayer.activities.MultiUserActivity;
import com.velbevel.devplayer.activities.RecordingActivity;
import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.firepremium.R;

import app.adapters.ChannelListAdapter;
import app.dialogs.LiveCategoryDialogFragment;
import app.dialogs.LoginFragment;
import app.dialogs.CategoryListFragment;
import app.dialogs.LiveCategoryCallback;
import app.events.Listeners;
import app.failures.FailureReceiver;
import app.helpers.RecyclerLayoutHelper;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Objects;
import app.ui.ToastUtils;
import com.velbevel.devplayer.activities.AppActivity;

public final class ResultDispatcher implements ActivityResultCallback, Observer, SwipeRefreshLayout.OnRefreshListener,
        Listeners.ListenerCallback {

    /**
     * Selects the target handled by the callbacks:
     *   activity results: 0 = BackUpActivity, 1 = MultiUserActivity, other = RecordingActivity
     *   observer: 3 = LiveCategoryDialogFragment, 4 = LoginFragment, other = CategoryListFragment
     */
    public final int kind;
    /**
     * Its type depends on the callback in use: an activity or fragment for most callbacks, and an
     * Exception for onComplete.
     */
    public final Object target;

    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object rawResult) {
        switch (kind) {
            case 0: {
                BackUpActivity activity = (BackUpActivity) target;
                ActivityResult result = (ActivityResult) rawResult;
                // Unlike the CallbackDispatcher handler, this one does not set backupPath, so a
                // restore given no uri reads whatever path the activity already held. The task is
                // started before the path label is updated.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent backIntent = result.getData();
                    Uri uri = backIntent != null ? backIntent.getData() : null;
                    activity.runBackupOrRestore(uri);
                    TextView tvPath = (TextView) activity.findViewCached(R.id.tvPath);
                    if (tvPath != null) {
                        Intent data = result.getData();
                        Uri uri2 = data != null ? data.getData() : null;
                        String path = uri2 != null ? uri2.getPath() : null;
                        // A result with no data shows an empty label instead of null.
                        if (path == null) {
                            path = "";
                        }
                        tvPath.setText(path);
                    }
                }
                return;
            }
            // Only RESULT_OK triggers a reload; a cancelled result leaves the profiles or
            // recordings as they are.
            case 1: {
                MultiUserActivity activity = (MultiUserActivity) target;
                ActivityResult result = (ActivityResult) rawResult;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.refreshProfiles();
                }
                return;
            }
            default: {
                RecordingActivity activity = (RecordingActivity) target;
                ActivityResult result = (ActivityResult) rawResult;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.refreshRecordings();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The target must be a RecordingActivity, whatever kind is.
        RecordingActivity activity = (RecordingActivity) target;
        activity.refreshRecordings();
    }

    @Override
    public void onComplete(Object listener) {
        Exception exception = (Exception) target;
        ((FailureReceiver) listener).onFailure(exception);
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 3: {
                LiveCategoryDialogFragment fragment = (LiveCategoryDialogFragment) target;
                ArrayList<StreamDataModel> streamModels = (ArrayList<StreamDataModel>) value;
                Object assigned;
                // A null emission is replaced with an empty list, so the adapter and the scan
                // below never see null. Unit only marks that a list was assigned.
                if (streamModels == null) {
                    assigned = null;
                } else {
                    fragment.streams = streamModels;
                    assigned = Unit.INSTANCE;
                }
                if (assigned == null) {
                    fragment.streams = new ArrayList<>();
                }
                View includeProgressBar = fragment.getCachedView(R.id.include_progress_bar);
                if (includeProgressBar != null) {
                    includeProgressBar.setVisibility(View.GONE);
                }
                // Without a context, the list is kept but no adapter is built and no scroll is
                // requested.
                Context context = fragment.getContext();
                if (context != null) {
                    RecyclerView recyclerView = (RecyclerView) fragment.getCachedView(R.id.recyclerView);
                    if (recyclerView != null) {
                        RecyclerLayoutHelper.setupLayoutManager(1, false, recyclerView);
                    }
                    fragment.channelAdapter = new ChannelListAdapter(context, fragment.streams,
                            fragment.streamData, fragment.currentCategory, true,
                            new LiveCategoryCallback(fragment, context));
                    RecyclerView recyclerView2 = (RecyclerView) fragment.getCachedView(R.id.recyclerView);
                    if (recyclerView2 != null) {
                        recyclerView2.setAdapter(fragment.channelAdapter);
                    }
                    // Scans for the entry whose streamId equals that of streamData, scrolls to its
                    // position and stops at the first match. For example, a match at index 5
                    // scrolls to 5, and with no match no scroll is requested. streamData must be
                    // non-null once the list has entries, or requireNonNull throws.
                    int index = 0;
                    int size = fragment.streams.size();
                    while (true) {
                        if (index >= size) {
                            break;
                        }
                        int currentIndex = index;
                        index++;
                        Object elementObj = fragment.streams.get(currentIndex);
                        StreamDataModel streamModel = (StreamDataModel) elementObj;
                        StreamDataModel currentData = fragment.streamData;
                        Objects.requireNonNull(currentData);
                        if (Objects.equals(currentData.streamId, streamModel.streamId)) {
                            RecyclerView recyclerView3 = (RecyclerView) fragment.getCachedView(R.id.recyclerView);
                            if (recyclerView3 == null) break;
                            recyclerView3.scrollToPosition(currentIndex);
                            break;
                        }
                    }
                }
                return;
            }
            case 4: {
                LoginFragment fragment = (LoginFragment) target;
                // The value is a string resource id; it is resolved through the fragment and shown
                // as a 3000 ms toast with the application context.
                Integer messageResId = (Integer) value;
                ToastUtils.makeToast(AppActivity.getAppContext(), fragment.getString(messageResId), 3000, 3).show();
                return;
            }
            default: {
                CategoryListFragment fragment = (CategoryListFragment) target;
                ArrayList<CategoryModel> categoryList = (ArrayList<CategoryModel>) value;
                View includeProgressBar = fragment.findCachedView(R.id.include_progress_bar);
                if (includeProgressBar != null) {
                    includeProgressBar.setVisibility(View.GONE);
                }
                // Categories are stored before updateEmptyState runs. The progress bar is hidden
                // even when the list is null.
                fragment.categories = categoryList;
                fragment.updateEmptyState();
            }
        }
    }
}

/*
 * Routes activity results and LiveData emissions to one of several screens, chosen by the target
 * object and the kind code given at construction. The activity-result path stores the picked
 * document's path on a BackUpActivity, shows it and starts the backup or restore. The observer
 * path casts both the target and the emitted value to the types its kind expects, then updates
 * that screen. Depending on the kind, it saves the EPG load date and opens the dashboard, redraws
 * favourite icons, fills category lists, confirms a dialog, toggles a loader or picks the stream
 * to play. A target that does not fit the type its kind implies fails with ClassCastException only
 * when the callback fires.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.devplayer.activities.AppActivity;
import com.velbevel.devplayer.activities.BackUpActivity;
import com.velbevel.devplayer.activities.ImportEPGActivity;
import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.devplayer.activities.ShowMovieDetailActivity;
import com.velbevel.devplayer.activities.ShowSeriesDetailActivity;
import com.velbevel.devplayer.activities.StreamActivity;
import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.firepremium.R;

import app.adapters.ParentalCategoryAdapter;
import app.adapters.StreamAdapter;
import app.adapters.CategoryAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.LoginFragment;
import app.dialogs.ParentalCategoryFragment;
import app.player.LiveStreamStateHolder;
import prefs.AppPrefs;
import app.ui.AccountUtils;
import app.ui.TimeUtils;
import app.ui.ToastUtils;
import app.ui.tasks.DeferredAction;

import java.util.ArrayList;
import java.util.Objects;

public final class CallbackDispatcher implements ActivityResultCallback, Observer {

    /**
     * Selects the target handled in {@link #onChanged(Object)}:
     *   1 = ImportEPGActivity
     *   2 = ShowMovieDetailActivity
     *   3 = ShowSeriesDetailActivity
     *   4 = StreamActivity
     *   5 = ConfirmDialogFragment
     *   6 = LoginFragment
     *   7 = ParentalCategoryFragment
     *   other = StreamLivePlayerActivity
     */
    public final int kind;
    /**
     * Cast to a concrete class inside each callback; onActivityResult casts it to BackUpActivity
     * whatever kind is.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Acts only on RESULT_OK, so a cancelled picker leaves backupPath and the screen unchanged.
     * backupPath is set before runBackupOrRestore, so a BackupTask with no uri falls back to this
     * path. A result with no data gives the path "" and a null uri.
     */
    @Override
    public void onActivityResult(Object rawResult) {
        BackUpActivity activity = (BackUpActivity) target;
        ActivityResult result = (ActivityResult) rawResult;

        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            Uri uri = data != null ? data.getData() : null;
            String path = uri != null ? uri.getPath() : null;
            if (path == null) {
                path = "";
            }
            activity.backupPath = path;
            TextView tvPath = (TextView) activity.findViewCached(R.id.tvPath);
            if (tvPath != null) {
                tvPath.setText(activity.backupPath);
            }

            Intent intent2 = result.getData();
            Uri fileUri = intent2 != null ? intent2.getData() : null;
            activity.runBackupOrRestore(fileUri);
        }
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            // The Boolean is cast but not consulted, so any emission stores the current date under
            // epgdataloadeddate and opens the dashboard. Each editor step checks AppPrefs.editor
            // for null on its own, so a missing editor skips both the put and the apply without
            // failing.
            case 1: {
                ImportEPGActivity activity = (ImportEPGActivity) target;
                Boolean success = (Boolean) value;
                String date = TimeUtils.getCurrentDate();
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putString("epgdataloadeddate", date);
                }
                SharedPreferences.Editor editor2 = AppPrefs.editor;
                if (editor2 != null) {
                    editor2.apply();
                }
                // finish() after startActivity removes the import screen, so Back does not return
                // to it.
                activity.startActivity(new Intent(activity, NewDashboardActivity.class));
                activity.finish();
                return;
            }
            case 2: {
                ShowMovieDetailActivity activity = (ShowMovieDetailActivity) target;
                Boolean it = (Boolean) value;
                // The emitted flag is stored on the activity first, and the heart icon is drawn
                // from that stored value.
                activity.isFavourite = it;
                AccountUtils.setFavouriteIcon((ImageView) activity.findCachedViewById(R.id.ivFavouriteHeart), activity.isFavourite);
                return;
            }
            case 3: {
                ShowSeriesDetailActivity activity = (ShowSeriesDetailActivity) target;
                Boolean it = (Boolean) value;
                // Same as the movie case, except the heart view is looked up through getViewById.
                activity.isFavourite = it;
                AccountUtils.setFavouriteIcon((ImageView) activity.getViewById(R.id.ivFavouriteHeart), activity.isFavourite);
                return;
            }
            case 4: {
                StreamActivity activity = (StreamActivity) target;
                ArrayList<CategoryModel> categoryList = (ArrayList<CategoryModel>) value;
                // Categories are stored on the activity before setupCategories and selectCategory
                // are called. showContent receives true only for a non-null, non-empty list, so
                // null and an empty list both give false.
                activity.categories = categoryList;
                activity.setupCategories();
                activity.showContent(categoryList == null || categoryList.isEmpty() ? false : true);
                activity.selectCategory(activity.selectedCategory);
                View includeProgressBar = activity.findCachedViewById(R.id.include_progress_bar);
                if (includeProgressBar != null) {
                    includeProgressBar.setVisibility(View.GONE);
                }
                // With no categories, the side list and the drawer button are hidden as well.
                boolean isEmpty = categoryList == null || categoryList.isEmpty();
                if (!isEmpty) {
                    return;
                }
                LinearLayout sideCategories = (LinearLayout) activity.findCachedViewById(R.id.sideCategories);
                if (sideCategories != null) {
                    sideCategories.setVisibility(View.GONE);
                }
                ImageView ivDrawerMenu = (ImageView) activity.findCachedViewById(R.id.ivDrawerMenu);
                if (ivDrawerMenu != null) {
                    ivDrawerMenu.setVisibility(View.GONE);
                }
                return;
            }
            case 5: {
                // The emitted value is ignored. Every emission runs the listener, when one is set,
                // and then dismisses the dialog.
                ConfirmDialogFragment fragment = (ConfirmDialogFragment) target;
                Boolean it = (Boolean) value;
                ConfirmDialogFragment.ConfirmListener listener = fragment.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
                Dialog dialog = fragment.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 6: {
                LoginFragment fragment = (LoginFragment) target;
                Boolean isProgressbarShow = (Boolean) value;
                // True shows the loader on the hosting activity, which is skipped when the
                // fragment has no activity; false hides it. A null value fails on unboxing here.
                if (isProgressbarShow) {
                    FragmentActivity activity2 = fragment.getActivity();
                    if (activity2 != null) {
                        TimeUtils.showLoader(activity2);
                    }
                } else {
                    TimeUtils.hideLoader();
                }
                return;
            }
            case 7: {
                ParentalCategoryFragment fragment = (ParentalCategoryFragment) target;
                ArrayList<CategoryModel> categoryList = (ArrayList<CategoryModel>) value;
                // The list is stored even when the fragment has no context, but then no view is
                // touched.
                fragment.categories = categoryList;
                if (fragment.getContext() == null) {
                    return;
                }
                View includeProgressBar = fragment.findCachedView(R.id.include_progress_bar);
                if (includeProgressBar != null) {
                    includeProgressBar.setVisibility(View.GONE);
                }
                // A null or empty list falls to the end of this case, which shows the no-data
                // layout and hides the list.
                boolean isEmpty = fragment.categories == null || fragment.categories.isEmpty();
                if (!isEmpty) {
                    View llNoData = fragment.findCachedView(R.id.includeNoDataLayout);
                    if (llNoData != null) {
                        llNoData.setVisibility(View.GONE);
                    }
                    RecyclerView recyclerView = (RecyclerView) fragment.findCachedView(R.id.recyclerView);
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    ArrayList<CategoryModel> categories = fragment.categories;
                    Objects.requireNonNull(categories);
                    Context viewContext = fragment.requireContext();
                    String type = fragment.type;
                    fragment.categoryAdapter = new ParentalCategoryAdapter(categories, viewContext, type);
                    RecyclerView recyclerView2 = (RecyclerView) fragment.findCachedView(R.id.recyclerView);
                    ParentalCategoryAdapter adapter = fragment.categoryAdapter;
                    Objects.requireNonNull(adapter);
                    // Rows slide up with an overshoot of tension 1.0. This item animator is set
                    // even when the adapter below gets no entrance animation.
                    OvershootInterpolator interpolator = new OvershootInterpolator(1.0f);
                    SlideInUpAnimator itemAnimator = new SlideInUpAnimator(interpolator);
                    if (recyclerView2 != null) {
                        recyclerView2.setItemAnimator(itemAnimator);
                    }
                    if (!((Object) adapter instanceof StreamAdapter)) {
                        boolean isCategoryAdapter = (Object) adapter instanceof CategoryAdapter;
                    }
                    SharedPreferences prefs = AppPrefs.sharedPreferences;
                    // The animation name comes from moviecatanimation and defaults to
                    // SlideInBottom when the key is absent. With no SharedPreferences the name
                    // becomes "", which takes the default branch and the plain adapter.
                    String moviecatanimation = prefs != null ? prefs.getString("moviecatanimation", "SlideInBottom") : null;
                    if (moviecatanimation == null) {
                        moviecatanimation = "";
                    }
                    // Each case checks its name with equals after the hash match, so another
                    // string with the same hash gets the plain adapter, as does any unknown name.
                    switch (moviecatanimation.hashCode()) {
                        case 1644164193:
                            if (moviecatanimation.equals("SlideInBottom")) {
                                // The slide animation lasts 1000 ms and runs on every bind, not
                                // only the first time a row appears, because setFirstOnly is
                                // false. Wrapping it in AlphaInAnimationAdapter adds a fade to the
                                // slide.
                                AnimationAdapter slideAnimation = new SlideInBottomAnimationAdapter(adapter);
                                slideAnimation.setDuration(1000);
                                slideAnimation.setFirstOnly(false);
                                if (recyclerView2 != null) {
                                    recyclerView2.setAdapter(new AlphaInAnimationAdapter(slideAnimation));
                                    return;
                                }
                                return;
                            }
                            if (recyclerView2 != null) {
                                recyclerView2.setAdapter(adapter);
                                return;
                            }
                            return;
                        case 448925629:
                            if (moviecatanimation.equals("SlideInLeft")) {
                                AnimationAdapter slideAnimation = new SlideInLeftAnimationAdapter(adapter);
                                slideAnimation.setDuration(1000);
                                slideAnimation.setFirstOnly(false);
                                if (recyclerView2 != null) {
                                    recyclerView2.setAdapter(new AlphaInAnimationAdapter(slideAnimation));
                                    return;
                                }
                                return;
                            }
                            if (recyclerView2 != null) {
                                recyclerView2.setAdapter(adapter);
                                return;
                            }
                            return;
                        case 1037453606:
                            if (moviecatanimation.equals("SlideInRight")) {
                                AnimationAdapter slideAnimation = new SlideInRightAnimationAdapter(adapter);
                                slideAnimation.setDuration(1000);
                                slideAnimation.setFirstOnly(false);
                                if (recyclerView2 != null) {
                                    recyclerView2.setAdapter(new AlphaInAnimationAdapter(slideAnimation));
                                    return;
                                }
                                return;
                            }
                            if (recyclerView2 != null) {
                                recyclerView2.setAdapter(adapter);
                                return;
                            }
                            return;
                        default:
                            if (recyclerView2 != null) {
                                recyclerView2.setAdapter(adapter);
                                return;
                            }
                            return;
                    }
                }
                View llNoData = fragment.findCachedView(R.id.includeNoDataLayout);
                if (llNoData != null) {
                    llNoData.setVisibility(View.VISIBLE);
                }
                RecyclerView rcvData = (RecyclerView) fragment.findCachedView(R.id.recyclerView);
                if (rcvData != null) {
                    rcvData.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                // A null or empty list closes the player when nothing is playing yet. Otherwise it
                // keeps the current stream as the only entry of the list.
                StreamLivePlayerActivity activity = (StreamLivePlayerActivity) target;
                ArrayList<StreamDataModel> streams = (ArrayList<StreamDataModel>) value;
                boolean isEmpty = streams == null || streams.isEmpty();
                if (isEmpty) {
                    StreamDataModel current = activity.currentStream;
                    if (current == null) {
                        String noLiveDataFound = activity.getString(R.string.no_live_data_found);
                        ToastUtils.makeToast(AppActivity.getAppContext(), noLiveDataFound, 3000, 3).show();
                        // onBackPressed and finish both run here. currentStream stays null, so the
                        // playback step below is skipped.
                        activity.onBackPressed();
                        activity.finish();
                    } else {
                        // emptyList is stored first and filled afterwards, so streamList ends up
                        // holding exactly the current stream.
                        ArrayList<StreamDataModel> emptyList = new ArrayList<>();
                        activity.streamList = emptyList;
                        StreamDataModel selected = activity.currentStream;
                        Objects.requireNonNull(selected);
                        emptyList.add(selected);
                    }
                } else {
                    activity.streamList = streams;
                    if (activity.currentStream == null) {
                        // A non-empty list keeps any stream already chosen and only falls back to
                        // the first entry when none was set.
                        activity.currentStream = streams.get(0);
                    }
                }
                StreamDataModel current = activity.currentStream;
                if (current != null) {
                    // The URL is stored in LiveStreamStateHolder before playback starts. The
                    // deferred action is posted whether or not the stream is playable.
                    LiveStreamStateHolder.getInstance().url = current.url;
                    if (current.isPlayable()) {
                        activity.playStream(current.streamId);
                    }
                    activity.runOnUiThread(new DeferredAction(activity, 3));
                }
            }
        }
    }
}

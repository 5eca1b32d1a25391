/*
 * Runs one of six deferred actions, picked by an integer id, against a target object whose type
 * must match that id. Ids 1 to 5 act on activities: updating a speed-test button, routing out of
 * the splash screen, showing a live-category dialog, resolving a zapped channel number and hiding
 * player controls. Id 6 drives a self-reposting progress tick on a view model. Any other id does
 * nothing.
 */
package app.ui.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import com.google.android.exoplayer2.ui.PlayerView;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import prefs.AppPrefs;
import app.data.ParentalControlDao;
import app.data.FavouriteStore;
import app.dialogs.LiveCategoryDialogFragment;
import app.playback.DelayedActionViewModel;
import app.download.PlayerRunnable;
import app.player.ChannelUnlockCallback;
import app.ui.AccountUtils;
import app.ui.DialogHelper;
import app.ui.GlobalState;
import com.velbevel.devplayer.activities.EnterActivity;
import com.velbevel.devplayer.activities.ImportActivity;
import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.devplayer.activities.SpeedTestActivity;
import com.velbevel.devplayer.activities.SplashActivity;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.devplayer.player.StreamPlayerActivity;
import com.velbevel.firepremium.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Runs one of several deferred UI and playback actions, selected by the action id
 * passed to the constructor.
 */
public final class DeferredAction implements Runnable {

  /**
   * Selects the switch branch in run(). It stays fixed for the life of the instance.
   */
  public final int actionId;
  /**
   * Cast in run() to the type that actionId requires, so a mismatched pair throws
   * ClassCastException when the action runs.
   */
  public final Object target;

  public DeferredAction(Object target, int actionId) {
    this.actionId = actionId;
    this.target = target;
  }

  @Override
  public final void run() {
    // Each case reads only its own target, so one instance performs exactly one kind of work each
    // time it is run.
    switch (actionId) {
      case 1: {
        SpeedTestActivity speedTestActivity = (SpeedTestActivity) target;
        ((Button) speedTestActivity.getViewById(R.id.test_button)).setText(speedTestActivity.getResources().getString(R.string.problem_host));
        break;
      }
      case 2: {
        SplashActivity splashActivity = (SplashActivity) target;
        // Blanks the stored recording status before routing, and every splash route gets this
        // step.
        SharedPreferences.Editor editor = AppPrefs.editor;
        if (editor != null) {
          editor.putString("recording_current_status", "");
        }
        SharedPreferences.Editor editor2 = AppPrefs.editor;
        if (editor2 != null) {
          editor2.apply();
        }
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        // A null prefs object counts as logged out, so the user is sent to EnterActivity.
        if (sharedPreferences == null ? true : !sharedPreferences.getBoolean("userLogin", false)) {
          splashActivity.startActivity(new Intent(splashActivity, EnterActivity.class));
          splashActivity.finish();
        } else {
          SharedPreferences sharedPreferences2 = AppPrefs.prefs;
          long daysSinceUpdate = 0L;
          // The auto-update flag defaults to true, so when it or prefs is absent, the date-age
          // check still runs.
          if (sharedPreferences2 != null ? sharedPreferences2.getBoolean("autoDataUpdateEnable", true) : true) {
            SharedPreferences sharedPreferences3 = AppPrefs.prefs;
            String savedDate = sharedPreferences3 != null ? sharedPreferences3.getString("date", "") : null;
            if (savedDate == null) {
              savedDate = "";
            }
            // An empty or unparsable stored date makes parse throw, and the catch sets the age to
            // 0 so no cached state is cleared.
            try {
              Date date = Calendar.getInstance().getTime();
              Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(savedDate);
              // Integer division by the milliseconds in a day floors the age, for example
              // 129600000 ms / 86400000 gives 1 day, while anything under 86400000 ms gives 0.
              daysSinceUpdate = Math.abs(date.getTime() - parse.getTime()) / 86400000;
              Log.e("HERE", "HERE: " + Long.valueOf(daysSinceUpdate));
            } catch (Exception e) {
              daysSinceUpdate = 0L;
            }
            // Clear the cached load state once the stored date is at least a day old.
            if (daysSinceUpdate > 0 && AccountUtils.isActive()) {
              AppPrefs.setLiveDataLoaded(false);
              AppPrefs.setMovieDataLoaded(false);
              AppPrefs.setLiveCategoryCount("0");
              AppPrefs.setMovieCategoryCount("0");
              AppPrefs.setSeriesCategoryCount("0");
              AppPrefs.setLiveStreamCount("0");
              AppPrefs.setMovieStreamCount("0");
              SharedPreferences.Editor editor3 = AppPrefs.editor;
              if (editor3 != null) {
                editor3.putBoolean("epg_api_status", false);
              }
              SharedPreferences.Editor editor4 = AppPrefs.editor;
              if (editor4 != null) {
                editor4.apply();
              }
            }
          }
          SharedPreferences sharedPreferences4 = AppPrefs.prefs;
          String loginType = sharedPreferences4 != null ? sharedPreferences4.getString("login_type", "xtream code api") : null;
          if (loginType == null) {
            loginType = "xtream code api";
          }
          // Only the exact value "xtream code m3u" goes to the dashboard, and all other types go
          // to ImportActivity. Both routes tag the intent with the same action string and finish
          // the splash screen.
          if (Objects.equals(loginType, "xtream code m3u")) {
            Intent intent = new Intent(splashActivity, NewDashboardActivity.class);
            intent.setAction("already data loaded");
            splashActivity.startActivity(intent);
            splashActivity.finish();
          } else {
            Intent intent2 = new Intent(splashActivity, ImportActivity.class);
            intent2.setAction("already data loaded");
            splashActivity.startActivity(intent2);
            splashActivity.finish();
          }
        }
        break;
      }
      case 3: {
        StreamLivePlayerActivity streamLivePlayerActivity = (StreamLivePlayerActivity) target;
        StreamDataModel streamDataModel = streamLivePlayerActivity.currentStream;
        if (streamDataModel != null) {
          FragmentManager fragmentManager = streamLivePlayerActivity.getSupportFragmentManager();
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.addToBackStack(null);
          // The dialog is built and stored on the activity even when it is then not shown.
          streamLivePlayerActivity.categoryDialog = LiveCategoryDialogFragment.newInstance(streamDataModel, streamLivePlayerActivity.currentCategory);
          streamLivePlayerActivity.categoryDialog.setCancelable(true);
          // The dialog is not shown on a finishing activity or while GlobalState.suppressDialogs
          // is set.
          if (!streamLivePlayerActivity.isFinishing() && !GlobalState.suppressDialogs) {
            DialogFragment dialogFragment = streamLivePlayerActivity.categoryDialog;
            if (dialogFragment != null) {
              dialogFragment.show(transaction, "dialog");
            }
          }
        }
        break;
      }
      case 4: {
        StreamLivePlayerActivity liveActivity = (StreamLivePlayerActivity) target;
        // Looks up the channel whose number matches the typed digits in zappingInput.
        StreamDataModel stream = new FavouriteStore(liveActivity).findByChannelNumber(liveActivity.zappingInput.toString());
        // A missing stream or a blank category counts as an unknown channel, so the typed digits
        // are shown in the zapping overlay instead of playing anything.
        if (stream == null || stream.categoryId == null || stream.categoryId.isEmpty()) {
          TextView channelText = (TextView) liveActivity.getViewById(R.id.tv_channel_zapping);
          if (channelText != null) {
            channelText.setText(liveActivity.zappingInput);
          }
          LinearLayout zappingLayout = (LinearLayout) liveActivity.getViewById(R.id.ll_channel_zapping);
          if (zappingLayout != null) {
            zappingLayout.setVisibility(View.VISIBLE);
          }
        } else if (new ParentalControlDao(liveActivity).isLocked(stream.categoryId, stream.streamType, false)) {
          String password = new ParentalControlDao(liveActivity).getPassword("");
          // A locked category with no stored password plays straight away, and the unlock dialog
          // only appears when a password exists.
          if (password.length() != 0) {
            DialogHelper.showParentalPasswordDialog(liveActivity, password, new ChannelUnlockCallback(liveActivity, stream));
          } else {
            liveActivity.playStream(stream);
          }
        } else {
          liveActivity.playStream(stream);
        }
        // After any outcome of the lookup, the same follow-up runnable is queued 2 seconds later
        // on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new PlayerRunnable(liveActivity, 1), 2000L);
        break;
      }
      case 5: {
        StreamPlayerActivity playerActivity = (StreamPlayerActivity) target;
        playerActivity.hideControls();
        break;
      }
      case 6: {
        DelayedActionViewModel delayedActionViewModel = (DelayedActionViewModel) target;
        // The count is incremented before it is published, so the first tick reports 1.
        delayedActionViewModel.progress.setValue(Float.valueOf(++delayedActionViewModel.tickCount));
        // Reposts the pending runnable every 70 ms while the count is at most 140.
        if (delayedActionViewModel.tickCount <= 140) {
          Runnable runnable = delayedActionViewModel.pendingAction;
          if (runnable != null) {
            Handler handler = delayedActionViewModel.handler;
            Boolean posted = null;
            if (handler != null) {
              posted = handler.postDelayed(runnable, 70L);
            }
            posted.booleanValue();
          }
        }
        // At tick 120 the repost just queued above is removed, so the chain stops at 120 ticks,
        // about 8.4 seconds at 70 ms each, and loading is then set to true.
        if (delayedActionViewModel.tickCount == 120) {
          Runnable runnable2 = delayedActionViewModel.pendingAction;
          if (runnable2 != null) {
            Handler handler2 = delayedActionViewModel.handler;
            if (handler2 != null) {
              handler2.removeCallbacks(runnable2);
            }
          }
          delayedActionViewModel.loading.setValue(Boolean.TRUE);
        }
        break;
      }
    }
  }
}

/*
 * Runs one of six small UI actions, picked by type, against a target object whose class depends on
 * that type. Type 0 handles a failed speed test: it shows a long toast and re-enables the test
 * button relabelled with the restart string. Types 1, 2 and 5 reset a player activity's seekCount
 * to 0 and hide its seek overlay; type 3 hides a LinearLayout and type 4 dismisses a Dialog. Any
 * other type does nothing.
 */
package app.listeners;

import android.view.View;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velbevel.devplayer.activities.SpeedTestActivity;
import com.velbevel.devplayer.player.ExternalVideoPlayerActivity;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.devplayer.player.StreamPlayerActivity;
import com.velbevel.devplayer.player.myplayer.widget.media.IJKPlayerVOD;
import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.player.FilePlayerActivity;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

import java.net.CookieManager;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import java.util.Objects;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.MimeTypes;

public final class DispatchRunnable implements Runnable {
    // selects which action run() performs on target
    public final int type;
    /**
     * Cast inside run according to type, so its runtime class must match: a DispatchRunnable built
     * with type 4 needs a Dialog, and anything else throws ClassCastException when it runs.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SpeedTestActivity speedTestActivity = (SpeedTestActivity) this.target;
                int i = SpeedTestActivity.defaultValue;
                Intrinsics.checkNotNullParameter(speedTestActivity, "this$0");
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(speedTestActivity, "No Connection...", 1).show();
                ((Button) speedTestActivity.getViewById(R.id.test_button)).setEnabled(true);
                ((Button) speedTestActivity.getViewById(R.id.test_button)).setText(speedTestActivity.getResources().getString(R.string.restart_test));
                return;
            case 1:
                ExternalVideoPlayerActivity externalVideoPlayerActivity = (ExternalVideoPlayerActivity) this.target;
                ExternalVideoPlayerActivity.Companion companion = ExternalVideoPlayerActivity.Companion;
                Intrinsics.checkNotNullParameter(externalVideoPlayerActivity, "this$0");
                // seekCount is zeroed even when the overlay view cannot be found, since the null
                // check below only guards the hide.
                externalVideoPlayerActivity.seekCount = 0;
                LinearLayout linearLayout = (LinearLayout) externalVideoPlayerActivity.findViewCached(R.id.ll_seek_overlay);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                StreamLivePlayerActivity streamLivePlayerActivity = (StreamLivePlayerActivity) this.target;
                StreamLivePlayerActivity.PlayerCompanion companion2 = StreamLivePlayerActivity.Companion;
                Intrinsics.checkNotNullParameter(streamLivePlayerActivity, "this$0");
                streamLivePlayerActivity.seekCount = 0;
                LinearLayout linearLayout2 = (LinearLayout) streamLivePlayerActivity.findViewCached(R.id.ll_seek_overlay);
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3:
                LinearLayout llAspectRatio = (LinearLayout) this.target;
                StreamPlayerActivity.Companion companion3 = StreamPlayerActivity.Companion;
                // Here the target itself is the view to hide, not an activity.
                Intrinsics.checkNotNullParameter(llAspectRatio, "$llAspectRatio");
                llAspectRatio.setVisibility(View.GONE);
                return;
            case 4:
                int[] values = IJKPlayerVOD.RESIZE_MODES;
                ((Dialog) this.target).dismiss();
                return;
            case 5:
                FilePlayerActivity filePlayerActivity = (FilePlayerActivity) this.target;
                CookieManager cookieManager = FilePlayerActivity.cookieManager;
                Intrinsics.checkNotNullParameter(filePlayerActivity, "this$0");
                filePlayerActivity.seekCount = 0;
                // Unlike types 1 and 2, the overlay comes from a field on the activity rather than
                // a cached view lookup, and it may be null.
                LinearLayout linearLayout3 = filePlayerActivity.seekOverlay;
                if (linearLayout3 != null) {
                    linearLayout3.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }

    /**
     * Stores the target without checking it; a mismatch between obj and i surfaces only in run.
     */
    public DispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}

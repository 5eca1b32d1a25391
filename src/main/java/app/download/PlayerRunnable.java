/*
 * A posted task for the live player activity with two jobs chosen by mode. Mode 0 is a playback
 * retry: unless the activity is stopped, it counts the attempt, shows a toast with the error text
 * and the count, then releases and prepares the player again. Any other mode clears the
 * channel-number entry: it empties zappingInput, blanks its text view and hides the zapping panel.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevel.devplayer.activities.AppActivity;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.firepremium.R;

import app.ui.ToastUtils;

public final class PlayerRunnable implements Runnable {
    public final int mode;
    public final StreamLivePlayerActivity activity;

    public PlayerRunnable(StreamLivePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                StreamLivePlayerActivity liveStreamPlayerActivity = this.activity;
                Intrinsics.checkNotNullParameter(liveStreamPlayerActivity, "this$0");
                // When isStopped is set, nothing happens: no count increase, no toast and no
                // player restart.
                if (!liveStreamPlayerActivity.isStopped) {
                    liveStreamPlayerActivity.retryCount++;
                    // Example: retryCount going from 1 to 2 with maxRetries 5 shows the error
                    // string followed by " (2/5 )".
                    ToastUtils.makeToast(AppActivity.getAppContext(), liveStreamPlayerActivity.getString(R.string.play_back_error) + " (" + liveStreamPlayerActivity.retryCount + '/' + liveStreamPlayerActivity.maxRetries + " )", 3000, 3).show();
                    // Release comes before prepare, so the old player is torn down before the new
                    // one is set up.
                    liveStreamPlayerActivity.releasePlayer();
                    liveStreamPlayerActivity.preparePlayer();
                    return;
                }
                return;
            default:
                StreamLivePlayerActivity liveStreamPlayerActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(liveStreamPlayerActivity2, "this$0");
                StringBuilder sb = liveStreamPlayerActivity2.zappingInput;
                Intrinsics.checkNotNullParameter(sb, "<this>");
                // setLength(0) clears the builder in place, so the activity keeps the same
                // StringBuilder object.
                sb.setLength(0);
                TextView textView = (TextView) liveStreamPlayerActivity2.findViewCached(R.id.tv_channel_zapping);
                if (textView != null) {
                    textView.setText("");
                }
                LinearLayout linearLayout = (LinearLayout) liveStreamPlayerActivity2.findViewCached(R.id.ll_channel_zapping);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}

package app.listeners;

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
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

import java.net.CookieManager;
import java.util.Objects;

import controls.ControlsView;
import extractor.SeekInfo;
import kotlin.jvm.internal.Intrinsics;
import media.Period;
import media.ProgressiveSource;
import media.SampleMediaPeriod;
import media.SampleQueue;
import playback.PlaybackController;
import ui.Overlay;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Runs one of several unrelated UI or player actions, chosen by type. The target must be the
 * object that case casts to, or run() throws ClassCastException. Any type outside 0 to 9 falls
 * through to the DefaultTimeBar case.
 */
public final class DispatchRunnable implements Runnable {
    // selects which action run() performs on target
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SpeedTestActivity this$0 = (SpeedTestActivity) this.target;
                int i = SpeedTestActivity.defaultValue;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // With no connection the speed test shows a long toast, then re-enables and
                // relabels the test button so the user can start it again.
                Toast.makeText(this$0, "No Connection...", 1).show();
                ((Button) this$0.getViewById(R.id.test_button)).setEnabled(true);
                ((Button) this$0.getViewById(R.id.test_button)).setText(this$0.getResources().getString(R.string.restart_test));
                return;
            case 1:
                ExternalVideoPlayerActivity externalVideoPlayerActivity = (ExternalVideoPlayerActivity) this.target;
                ExternalVideoPlayerActivity.Companion companion = ExternalVideoPlayerActivity.companion;
                Intrinsics.checkNotNullParameter(externalVideoPlayerActivity, "this$0");
                // The seek counter is reset even when the overlay view cannot be found. Visibility
                // 8 is View.GONE.
                externalVideoPlayerActivity.seekCount = 0;
                LinearLayout linearLayout = (LinearLayout) externalVideoPlayerActivity.findViewCached(R.id.ll_seek_overlay);
                if (linearLayout != null) {
                    linearLayout.setVisibility(8);
                    return;
                }
                return;
            case 2:
                StreamLivePlayerActivity streamLivePlayerActivity = (StreamLivePlayerActivity) this.target;
                StreamLivePlayerActivity.Companion companion2 = StreamLivePlayerActivity.companion;
                Intrinsics.checkNotNullParameter(streamLivePlayerActivity, "this$0");
                // Same as case 1, for the live player.
                streamLivePlayerActivity.seekCount = 0;
                LinearLayout linearLayout2 = (LinearLayout) streamLivePlayerActivity.findViewCached(R.id.ll_seek_overlay);
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(8);
                    return;
                }
                return;
            case 3:
                LinearLayout llAspectRatio = (LinearLayout) this.target;
                StreamPlayerActivity.Companion companion3 = StreamPlayerActivity.companion;
                Intrinsics.checkNotNullParameter(llAspectRatio, "$llAspectRatio");
                llAspectRatio.setVisibility(8);
                return;
            case 4:
                int[] values = IJKPlayerVOD.intValues;
                ((Dialog) this.target).dismiss();
                return;
            case 5:
                FilePlayerActivity this$02 = (FilePlayerActivity) this.target;
                CookieManager cookieManager = FilePlayerActivity.cookieManager;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // Same as case 1, but the overlay comes from a field. A null field skips only the
                // hide, not the counter reset.
                this$02.seekCount = 0;
                LinearLayout linearLayout3 = this$02.seekOverlay;
                if (linearLayout3 != null) {
                    linearLayout3.setVisibility(8);
                    return;
                }
                return;
            case 6:
                // finishes preparation once every sample queue has a format
                SampleMediaPeriod period = (SampleMediaPeriod) this.target;
                SeekInfo seekInfo = period.seekInfo;
                // A released period is never prepared, and a prepared one is never prepared twice,
                // so running this again does no harm.
                if (!period.released) {
                    if (period.prepared) {
                        return;
                    }
                    // With no seek info, queues not ready, or any queue still lacking a format,
                    // this returns without changing anything.
                    if (period.queuesReady && seekInfo != null) {
                        for (SampleQueue sampleQueue : period.sampleQueues) {
                            if (sampleQueue.getFormat() == null) {
                                return;
                            }
                        }
                        ConditionVariable condition = period.loadCondition;
                        // The condition is closed while holding its own monitor, so threads that
                        // synchronize on it see open = false.
                        synchronized (condition) {
                            condition.close();
                        }
                        int length = period.sampleQueues.length;
                        TrackGroup[] trackGroupArr = new TrackGroup[length];
                        boolean[] audioVideoFlags = new boolean[length];
                        period.durationUs = seekInfo.getDurationUs();
                        // There is one track group per sample queue, in queue order. Each flag
                        // marks an audio or video track, and hasAudioVideo becomes true if any
                        // track is either. For example, video, audio and text queues give flags
                        // true, true, false.
                        for (int i3 = 0; i3 < length; i3++) {
                            Format format = period.sampleQueues[i3].getFormat();
                            trackGroupArr[i3] = new TrackGroup(format);
                            String str = format.g;
                            boolean z = MimeTypes.isVideo(str) || MimeTypes.isAudio(str);
                            audioVideoFlags[i3] = z;
                            period.hasAudioVideo = z | period.hasAudioVideo;
                        }
                        // The data type is 7 only when the content length is -1 and the duration
                        // equals this sentinel. A known length or a known duration gives 1.
                        period.dataType = (period.contentLength == -1 && seekInfo.getDurationUs() == -9223372036854775807L) ? 7 : 1;
                        period.trackState = new SampleMediaPeriod.TrackState(seekInfo, new TrackGroupArray(trackGroupArr), audioVideoFlags);
                        // prepared is set before the listener and callback run, so a nested run
                        // returns at the guard above.
                        period.prepared = true;
                        SampleMediaPeriod.Listener listener = period.listener;
                        long j = period.durationUs;
                        boolean f2 = seekInfo.isSeekable();
                        ((ProgressiveSource) listener).onSourceInfoRefreshed(j, f2);
                        Period.Callback callback = period.callback;
                        // A missing callback throws NullPointerException here, after prepared is
                        // already true.
                        Objects.requireNonNull(callback);
                        callback.onPrepared(period);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                ControlsView controlsView = (ControlsView) this.target;
                int i4 = ControlsView.DEFAULT_STATE;
                controlsView.setShown(false);
                return;
            case 8:
                PlaybackController controller = (PlaybackController) this.target;
                controller.pendingUpdate = true;
                controller.applyUpdate();
                return;
            case 9:
                Overlay overlay = (Overlay) this.target;
                int i6 = Overlay.DEFAULT_MODE;
                overlay.update();
                return;
            default:
                DefaultTimeBar timeBar = (DefaultTimeBar) this.target;
                int i5 = DefaultTimeBar.O;
                timeBar.g(false);
                return;
        }
    }

    public DispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}

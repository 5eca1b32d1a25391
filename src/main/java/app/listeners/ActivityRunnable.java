/*
 * Runs one deferred job chosen by an integer code, using a target and one argument captured at
 * construction. The jobs are: filtering a category list or stream list by a search text, showing a
 * toast, reporting a rendered first frame, and telling YouTube player listeners that the playback
 * quality changed. target and argument must have the types the chosen branch casts to. There is no
 * case 3, so code 3, like any other unlisted value, runs the default branch.
 */
package app.listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Surface;
import android.os.SystemClock;

import app.adapters.SideCategoryAdapter;
import app.dialogs.StreamFragment;
import app.ui.ToastUtils;

import com.velbevel.devplayer.activities.StreamActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import prefs.AppPrefs;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge.YouTubePlayerBridgeCallbacks;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class ActivityRunnable implements Runnable {

    public final int action;
    public final Object target;

    /**
     * The second input of the chosen branch: a search text, a message, a Surface or a
     * PlaybackQuality, depending on the code.
     */
    public final Object argument;

    public ActivityRunnable(Object target, Object parameter, int action) {
        this.action = action;
        this.target = target;
        this.argument = parameter;
    }

    @Override
    public final void run() {
        boolean isLiveChannels;
        switch (action) {

            case 0:
                StreamActivity streamActivity = (StreamActivity) this.target;
                CharSequence query = (CharSequence) this.argument;
                Intrinsics.checkNotNullParameter(streamActivity, "this$0");
                Intrinsics.checkNotNullParameter(query, "$s");
                SideCategoryAdapter categoryAdapter = streamActivity.categoryAdapter;
                // Filtering happens only when an adapter is set and the category list has at least
                // one entry. Otherwise the run does nothing.
                if (categoryAdapter != null) {
                    Collection categories = streamActivity.categories;
                    if (categories != null && !categories.isEmpty()) {
                        new SideCategoryAdapter.CategoryFilter(categoryAdapter).filter(query.toString());
                        return;
                    }
                }
                return;
            case 1:
                StreamFragment streamFragment = (StreamFragment) this.target;
                CharSequence fragmentQuery = (CharSequence) this.argument;
                Intrinsics.checkNotNullParameter(streamFragment, "this$0");
                Intrinsics.checkNotNullParameter(fragmentQuery, "$s");
                if (Intrinsics.areEqual(streamFragment.type, "live")) {
                    SharedPreferences sharedPreferences = AppPrefs.prefs;
                    // For live streams the liveItemType setting sets the second flag. The default
                    // 1, which is also used when prefs is null, gives true, and any other value
                    // gives false. Non-live types always pass false.
                    if ((sharedPreferences != null ? sharedPreferences.getInt("liveItemType", 1) : 1) == 1) {
                        isLiveChannels = true;
                    } else {
                        isLiveChannels = false;
                    }
                    streamFragment.filterStreams(fragmentQuery.toString(), isLiveChannels, false);
                    return;
                }
                streamFragment.filterStreams(fragmentQuery.toString(), false, false);
                return;
            case 2:
                Activity context = (Activity) this.target;
                String msg = (String) this.argument;
                Intrinsics.checkNotNullParameter(msg, "$message");
                Intrinsics.checkNotNullParameter(context, "context");
                ToastUtils.makeToast(context, msg, 3000, 3).show();
                return;
            case 4:
                VideoRendererEventListener forwardingSink = (VideoRendererEventListener) this.target;
                Surface surface = (Surface) this.argument;
                // The timestamp is read when this runs, not when the job was created.
                forwardingSink.onRenderedFirstFrame(surface, SystemClock.elapsedRealtime());
                return;
            default:
                YouTubePlayerBridgeCallbacks holder = (YouTubePlayerBridgeCallbacks) this.target;
                PlaybackQuality playbackQuality = (PlaybackQuality) this.argument;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(playbackQuality, "$playbackQuality");
                // Each listener gets the same player instance and quality, in the order
                // getListeners returns them.
                for (YouTubePlayerListener listener : holder.getListeners()) {
                    listener.onPlaybackQualityChange(holder.getInstance(), playbackQuality);
                }
                return;
        }
    }
}

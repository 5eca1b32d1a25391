/*
 * Applies results to the UI in one of five ways chosen by type, using three untyped slots whose
 * meaning changes per case. Types 0 to 2 write speed-test readings into text views, and type 2
 * also animates the speed needle; type 3 starts playback on a cast device; type 4 publishes the
 * folder search that TaskRunnable type 2 computed, reading the filteredList, allFolders and
 * queryLength it left on the adapter. Any other type does nothing.
 */
package app.listeners;

import android.view.View;
import android.content.Context;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevel.devplayer.activities.SpeedTestActivity;
import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.models.FolderModel;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import chromecast.CastControlsLauncher;
import speedtest.PingTask;
import speedtest.DownloadTask;
import speedtest.UploadTask;
import folders.FolderAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedTestUiRunnable implements Runnable {
    public final int type;
    /**
     * What first, second and third must hold is fixed only by the casts in run; passing them in
     * another order throws ClassCastException there.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SpeedTestActivity uploadActivity = (SpeedTestActivity) this.first;
                DecimalFormat dec = (DecimalFormat) this.second;
                UploadTask uploadTest = (UploadTask) this.third;
                Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
                Intrinsics.checkNotNullParameter(dec, "$dec");
                Intrinsics.checkNotNullParameter(uploadTest, "$uploadTest");
                ((TextView) uploadActivity.getViewById(R.id.upl_text)).setText(Intrinsics.stringPlus(dec.format(uploadTest.round(uploadTest.instantRate, 2)), " Mbps"));
                return;
            case 1:
                SpeedTestActivity pingActivity = (SpeedTestActivity) this.first;
                DecimalFormat dec2 = (DecimalFormat) this.second;
                PingTask pingTest = (PingTask) this.third;
                Intrinsics.checkNotNullParameter(pingActivity, "this$0");
                Intrinsics.checkNotNullParameter(dec2, "$dec");
                Intrinsics.checkNotNullParameter(pingTest, "$pingTest");
                ((TextView) pingActivity.getViewById(R.id.ping_text)).setText(Intrinsics.stringPlus(dec2.format(pingTest.latency), " ms"));
                return;
            case 2:
                SpeedTestActivity downloadActivity = (SpeedTestActivity) this.first;
                DecimalFormat dec3 = (DecimalFormat) this.second;
                DownloadTask downloadTest = (DownloadTask) this.third;
                Intrinsics.checkNotNullParameter(downloadActivity, "this$0");
                Intrinsics.checkNotNullParameter(dec3, "$dec");
                Intrinsics.checkNotNullParameter(downloadTest, "$downloadTest");
                // Rotates the needle from the angle in uploadSpeed to the angle in downloadSpeed;
                // both 1 arguments are Animation.RELATIVE_TO_SELF, so the 0.5f pivots put the
                // centre of rotation at the middle of the image.
                RotateAnimation rotateAnimation = new RotateAnimation(downloadActivity.uploadSpeed, downloadActivity.downloadSpeed, 1, 0.5f, 1, 0.5f);
                // Stored on the activity so the same object configured here is the one started
                // below.
                downloadActivity.needleAnimation = rotateAnimation;
                rotateAnimation.setInterpolator(new LinearInterpolator());
                RotateAnimation rotateAnimation2 = downloadActivity.needleAnimation;
                if (rotateAnimation2 != null) {
                    rotateAnimation2.setDuration(100L);
                }
                ((ImageView) downloadActivity.getViewById(R.id.bar_speed)).startAnimation(downloadActivity.needleAnimation);
                ((TextView) downloadActivity.getViewById(R.id.down_text)).setText(Intrinsics.stringPlus(dec3.format(downloadTest.finalRate), " Mbps"));
                return;
            case 3:
                RemoteMediaClient remoteMediaClient = (RemoteMediaClient) this.first;
                MediaInfo mediaInfo = (MediaInfo) this.second;
                Context context = (Context) this.third;
                Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
                Intrinsics.checkNotNullParameter(context, "$context");
                // The client may be null: then no callback is registered and nothing is loaded,
                // although the request is still built.
                if (remoteMediaClient != null) {
                    // The callback is attached before load is called, so it is already in place
                    // when the request is sent.
                    remoteMediaClient.registerCallback(new CastControlsLauncher(context, remoteMediaClient));
                }
                MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder();
                builder.setMediaInfo(mediaInfo);
                // Playback starts automatically from position 0.
                builder.setAutoplay(Boolean.TRUE);
                builder.setCurrentTime(0L);
                MediaLoadRequestData build = builder.build();
                if (remoteMediaClient != null) {
                    remoteMediaClient.load(build);
                    return;
                }
                return;
            case 4:
                FolderAdapter folderAdapter = (FolderAdapter) this.first;
                String text = (String) this.second;
                LinearLayout noResultsLayout = (LinearLayout) this.third;
                Intrinsics.checkNotNullParameter(folderAdapter, "this$0");
                Intrinsics.checkNotNullParameter(text, "$text");
                Intrinsics.checkNotNullParameter(noResultsLayout, "$tv_no_movie_cat_found");
                ArrayList<FolderModel> arrayList = null;
                // An empty query shows every folder; otherwise the matches computed by
                // TaskRunnable are taken.
                if (TextUtils.isEmpty(text)) {
                    arrayList = folderAdapter.allFolders;
                    Intrinsics.checkNotNull(arrayList);
                } else {
                    arrayList = folderAdapter.filteredList;
                    Intrinsics.checkNotNull(arrayList);
                }
                // searchList is also the list TaskRunnable filters on its next run, unless it is
                // empty or the query got shorter.
                folderAdapter.searchList = arrayList;
                if (arrayList.size() == 0) {
                    noResultsLayout.setVisibility(View.VISIBLE);
                } else {
                    noResultsLayout.setVisibility(View.GONE);
                }
                // Recording the length here is what lets the next TaskRunnable run tell whether
                // the query grew or shrank.
                folderAdapter.lastQueryLength = folderAdapter.queryLength;
                folderAdapter.notifyDataSetChanged();
                return;
        }
    }

    public SpeedTestUiRunnable(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

package app.listeners;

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

/**
 * Runs one of six UI actions, chosen by type. Casts must match the case. Any type above 4 uses the
 * release case.
 */
public final class SpeedTestUiRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SpeedTestActivity this$0 = (SpeedTestActivity) this.first;
                DecimalFormat dec = (DecimalFormat) this.second;
                UploadTask uploadTest = (UploadTask) this.third;
                int i = SpeedTestActivity.defaultValue;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(dec, "$dec");
                Intrinsics.checkNotNullParameter(uploadTest, "$uploadTest");
                ((TextView) this$0.getViewById(R.id.upl_text)).setText(Intrinsics.stringPlus(dec.format(uploadTest.round(uploadTest.instantRate, 2)), " Mbps"));
                return;
            case 1:
                SpeedTestActivity this$02 = (SpeedTestActivity) this.first;
                DecimalFormat dec2 = (DecimalFormat) this.second;
                PingTask pingTest = (PingTask) this.third;
                int i2 = SpeedTestActivity.defaultValue;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(dec2, "$dec");
                Intrinsics.checkNotNullParameter(pingTest, "$pingTest");
                ((TextView) this$02.getViewById(R.id.ping_text)).setText(Intrinsics.stringPlus(dec2.format(pingTest.latency), " ms"));
                return;
            case 2:
                SpeedTestActivity this$03 = (SpeedTestActivity) this.first;
                DecimalFormat dec3 = (DecimalFormat) this.second;
                DownloadTask downloadTest = (DownloadTask) this.third;
                int i3 = SpeedTestActivity.defaultValue;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(dec3, "$dec");
                Intrinsics.checkNotNullParameter(downloadTest, "$downloadTest");
                // The needle turns from uploadSpeed to downloadSpeed around its own centre: type 1
                // is relative to self, with 0.5 on each axis.
                RotateAnimation rotateAnimation = new RotateAnimation(this$03.uploadSpeed, this$03.downloadSpeed, 1, 0.5f, 1, 0.5f);
                this$03.needleAnimation = rotateAnimation;
                rotateAnimation.setInterpolator(new LinearInterpolator());
                RotateAnimation rotateAnimation2 = this$03.needleAnimation;
                if (rotateAnimation2 != null) {
                    // The turn lasts 100 ms at a constant rate. The text below shows finalRate,
                    // not instantRate.
                    rotateAnimation2.setDuration(100L);
                }
                ((ImageView) this$03.getViewById(R.id.bar_speed)).startAnimation(this$03.needleAnimation);
                ((TextView) this$03.getViewById(R.id.down_text)).setText(Intrinsics.stringPlus(dec3.format(downloadTest.finalRate), " Mbps"));
                return;
            case 3:
                RemoteMediaClient remoteMediaClient = (RemoteMediaClient) this.first;
                MediaInfo mediaInfo = (MediaInfo) this.second;
                Context context = (Context) this.third;
                Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
                Intrinsics.checkNotNullParameter(context, "$context");
                // The client may be null. In that case there is no launcher and no load.
                if (remoteMediaClient != null) {
                    remoteMediaClient.registerCallback(new CastControlsLauncher(context, remoteMediaClient));
                }
                MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder();
                builder.setMediaInfo(mediaInfo);
                builder.setAutoplay(Boolean.TRUE);
                builder.setCurrentTime(0L);
                MediaLoadRequestData build = builder.build();
                if (remoteMediaClient != null) {
                    remoteMediaClient.load(build);
                    return;
                }
                return;
            case 4:
                FolderAdapter this$04 = (FolderAdapter) this.first;
                String text = (String) this.second;
                LinearLayout tv_no_movie_cat_found = (LinearLayout) this.third;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter(text, "$text");
                Intrinsics.checkNotNullParameter(tv_no_movie_cat_found, "$tv_no_movie_cat_found");
                ArrayList<FolderModel> arrayList = null;
                // An empty query shows all folders; otherwise it shows the filtered result.
                // Whichever list is chosen must be non-null, or checkNotNull throws.
                if (TextUtils.isEmpty(text)) {
                    arrayList = this$04.allFolders;
                    Intrinsics.checkNotNull(arrayList);
                } else {
                    arrayList = this$04.filteredList;
                    Intrinsics.checkNotNull(arrayList);
                }
                // searchList becomes the shown list, so the next longer query filters within it.
                this$04.searchList = arrayList;
                // The no-results layout is shown only when the result is empty.
                if (arrayList.size() == 0) {
                    tv_no_movie_cat_found.setVisibility(0);
                } else {
                    tv_no_movie_cat_found.setVisibility(8);
                }
                // Storing this length lets TaskRunnable detect a shorter next query and search all
                // folders again.
                this$04.lastQueryLength = this$04.queryLength;
                this$04.notifyDataSetChanged();
                return;
        }
    }

    public SpeedTestUiRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}

/*
 * Carries out one of three jobs chosen by type. Type 0 shows the download test's current rate,
 * type 1 loads media on a cast session's remote client with autoplay from position 0, and type 2
 * filters an adapter's folders by a search text and then posts SpeedTestUiRunnable type 4 to the
 * UI thread to publish the result. The filter keeps state on FolderAdapter between runs:
 * allFolders is the full set, searchList the base to narrow, filteredList the new matches, and
 * queryLength with lastQueryLength the sizes of the current and previous query.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevel.devplayer.activities.SpeedTestActivity;
import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.models.FolderModel;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import chromecast.CastControlsLauncher;
import speedtest.DownloadTask;
import kotlin.text.StringsKt;
import folders.FolderAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.io.IOException;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SpeedTestActivity speedTestActivity = (SpeedTestActivity) this.first;
                DecimalFormat dec = (DecimalFormat) this.second;
                DownloadTask downloadTest = (DownloadTask) this.third;
                int i = SpeedTestActivity.defaultValue;
                Intrinsics.checkNotNullParameter(speedTestActivity, "this$0");
                Intrinsics.checkNotNullParameter(dec, "$dec");
                Intrinsics.checkNotNullParameter(downloadTest, "$downloadTest");
                ((TextView) speedTestActivity.getViewById(R.id.down_text)).setText(Intrinsics.stringPlus(dec.format(downloadTest.round(downloadTest.instantRate, 2)), " Mbps"));
                return;
            case 1:
                MediaInfo mediaInfo = (MediaInfo) this.first;
                CastSession castSession = (CastSession) this.second;
                Context context = (Context) this.third;
                Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
                Intrinsics.checkNotNullParameter(castSession, "$it");
                Intrinsics.checkNotNullParameter(context, "$context");
                // The client is taken from the session at run time and may be null; in that case
                // no callback is registered and nothing loads.
                RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    remoteMediaClient.registerCallback(new CastControlsLauncher(context, remoteMediaClient));
                }
                MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder();
                builder.setMediaInfo(mediaInfo);
                builder.setAutoplay(Boolean.TRUE);
                builder.setCurrentTime(0L);
                MediaLoadRequestData media = builder.build();
                if (remoteMediaClient != null) {
                    remoteMediaClient.load(media);
                    return;
                }
                return;
            case 2:
                FolderAdapter folderAdapter = (FolderAdapter) this.first;
                String text = (String) this.second;
                LinearLayout noResultsLayout = (LinearLayout) this.third;
                Intrinsics.checkNotNullParameter(folderAdapter, "this$0");
                Intrinsics.checkNotNullParameter(text, "$text");
                Intrinsics.checkNotNullParameter(noResultsLayout, "$tv_no_movie_cat_found");
                // A fresh list replaces the previous matches, so the list handed to the UI on the
                // last run is not modified by this one.
                folderAdapter.filteredList = new ArrayList<>();
                // queryLength is later compared with lastQueryLength, which SpeedTestUiRunnable
                // sets after publishing.
                folderAdapter.queryLength = text.length();
                ArrayList<FolderModel> arrayList = folderAdapter.filteredList;
                if (arrayList != null) {
                    arrayList.clear();
                }
                // An empty query copies every folder into the matches.
                if (TextUtils.isEmpty(text)) {
                    ArrayList<FolderModel> arrayList2 = folderAdapter.filteredList;
                    Intrinsics.checkNotNull(arrayList2);
                    ArrayList<FolderModel> arrayList3 = folderAdapter.allFolders;
                    Intrinsics.checkNotNull(arrayList3);
                    arrayList2.addAll(arrayList3);
                } else {
                    ArrayList<FolderModel> arrayList4 = folderAdapter.searchList;
                    // a shorter query than last time searches the full list again
                    if ((arrayList4 != null && arrayList4.size() == 0) || folderAdapter.lastQueryLength > folderAdapter.queryLength) {
                        folderAdapter.searchList = folderAdapter.allFolders;
                    }
                    ArrayList<FolderModel> arrayList5 = folderAdapter.searchList;
                    if (arrayList5 != null) {
                        for (FolderModel folderModel : arrayList5) {
                            // Both name and query are lowercased, so the contains check with
                            // ignoreCase false still matches regardless of case; a null folderName
                            // throws here.
                            String folderName = folderModel.folderName.toLowerCase();
                            Intrinsics.checkNotNullExpressionValue(folderName, "this as java.lang.String).toLowerCase()");
                            String lowerQuery = text.toLowerCase();
                            Intrinsics.checkNotNullExpressionValue(lowerQuery, "this as java.lang.String).toLowerCase()");
                            if (StringsKt.contains(folderName, lowerQuery, false)) {
                                ArrayList<FolderModel> arrayList6 = folderAdapter.filteredList;
                                Intrinsics.checkNotNull(arrayList6);
                                arrayList6.add(folderModel);
                            }
                        }
                    }
                }
                ((Activity) folderAdapter.context).runOnUiThread(new SpeedTestUiRunnable(folderAdapter, text, noResultsLayout, 4));
                return;
        }
    }

    /**
     * Stores the three slots unchecked; their required types depend on i and are enforced by the
     * casts in run.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}

/*
 * Runs one of two jobs chosen by action and reads its three fields as that job needs them. Action
 * 0 loads media on a Cast receiver through the session's remote media client and starts playback
 * from the beginning. Any other action hands a call and its error to the callback's onFailure.
 */
package app.ui;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;

import kotlin.jvm.internal.Intrinsics;

import chromecast.CastControlsLauncher;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;


public final class MediaActionRunnable implements Runnable {

    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    public MediaActionRunnable(Object first, Object second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                MediaInfo mediaInfo = (MediaInfo) this.first;
                CastSession castSession = (CastSession) this.second;
                Context context = (Context) this.third;
                Intrinsics.checkNotNullParameter(mediaInfo, "$mediaInfo");
                Intrinsics.checkNotNullParameter(castSession, "$it");
                Intrinsics.checkNotNullParameter(context, "$context");
                RemoteMediaClient mediaRemote = castSession.getRemoteMediaClient();
                if (mediaRemote != null) {
                    // The launcher is registered before load is called, so it is attached when the
                    // request is sent; each run registers one more.
                    mediaRemote.registerCallback(new CastControlsLauncher(context, mediaRemote));
                }
                MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder();
                builder.setMediaInfo(mediaInfo);
                builder.setAutoplay(Boolean.TRUE);
                // Autoplay with a start position of 0 plays the item from its beginning as soon as
                // it is loaded.
                builder.setCurrentTime(0L);
                MediaLoadRequestData requestData = builder.build();
                // Without a remote media client the request is built but never sent.
                if (mediaRemote != null) {
                    mediaRemote.load(requestData);
                }
                break;
            }
            // Every action other than 0, 1 and 2 lands here: Retrofit's failure hand-over to the
            // main thread. It expects the call, its callback and a Throwable.
            default: {
                // Only 0 has its own case, so 1, 2 and every other value also arrive here.
                Call owner = (Call) this.first;
                Callback callback = (Callback) this.second;
                Throwable error = (Throwable) this.third;
                callback.onFailure(owner, error);
                break;
            }
        }
    }
}

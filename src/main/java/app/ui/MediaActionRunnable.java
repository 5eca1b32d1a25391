package app.ui;

import android.content.Context;

import calls.CallAdapters;
import calls.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import chromecast.CastControlsLauncherAlt;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import media.MediaListenerHolder;
import media.MediaSourceHolder;

/**
 * Runs one of several actions chosen by action. first, second and third change type with it, so
 * the constructor arguments must match the intended case.
 */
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
                // When the session gives no client, the request below is still built, but nothing
                // is registered or sent.
                RemoteMediaClient mediaRemote = castSession.l();
                if (mediaRemote != null) {
                    mediaRemote.u(new CastControlsLauncherAlt(context, mediaRemote));
                }
                MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder();
                builder.a = mediaInfo;
                builder.c = Boolean.TRUE;
                builder.d = 0L;
                MediaLoadRequestData requestData = builder.a();
                if (mediaRemote != null) {
                    mediaRemote.r(requestData);
                }
                break;
            }
            case 1: {
                MediaSourceHolder.Dispatcher dispatcher = (MediaSourceHolder.Dispatcher) this.first;
                MediaSourceHolder holder = (MediaSourceHolder) this.second;
                MediaSourceHolder.LoadData loadData = (MediaSourceHolder.LoadData) this.third;
                // Forwards the dispatcher's index and period together with the load data.
                holder.onLoadData(dispatcher.index, dispatcher.period, loadData);
                break;
            }
            case 2: {
                MediaSourceHolder.Dispatcher dispatcher = (MediaSourceHolder.Dispatcher) this.first;
                MediaSourceHolder holder = (MediaSourceHolder) this.second;
                MediaListenerHolder.Listener listener = (MediaListenerHolder.Listener) this.third;
                holder.onListenerEvent(dispatcher.index, listener);
                break;
            }
            // Every action other than 0, 1 and 2 lands here. It expects a forwarding callback, a
            // result callback and a Throwable.
            default: {
                CallAdapters.ExecutorCall.ForwardingCallback forwarding = (CallAdapters.ExecutorCall.ForwardingCallback) this.first;
                ResultCallback callback = (ResultCallback) this.second;
                Throwable error = (Throwable) this.third;
                // The failure is reported against the forwarding callback's owner, not against the
                // forwarding callback itself.
                callback.onFailure(forwarding.owner, error);
                break;
            }
        }
    }
}

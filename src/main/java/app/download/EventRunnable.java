package app.download;

import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.webkit.WebView;

import com.velbevel.devplayer.player.ExternalVideoPlayerActivity;
import com.velbevel.devplayer.player.myplayer.activities.MyMoviePlayerActivity;
import com.velbevel.devplayer.player.myplayer.widget.media.IJKPlayerVOD;
import com.velbevel.devplayer.utils.InAppUpdateManager;
import com.velbevel.ndplayer.player.FilePlayerActivity;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.PlayerView;

import java.net.CookieManager;
import java.util.Iterator;
import java.util.Objects;

import prefs.AppPrefs;

import app.listeners.DispatchRunnable;

import m5.b0_2;
import m5.v;

/**
 * One runnable for several callbacks. type picks the case, and target and argument are cast to
 * that case's types, so a mismatched pair throws ClassCastException.
 */
public final class EventRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public EventRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                b0_2 mediaPlayerWrapper = (b0_2) this.target;
                ExternalVideoPlayerActivity externalVideoPlayerActivity = (ExternalVideoPlayerActivity) this.argument;
                ExternalVideoPlayerActivity.Companion companion = ExternalVideoPlayerActivity.Companion;
                u.d.h(mediaPlayerWrapper, "$it");
                u.d.h(externalVideoPlayerActivity, "this$0");
                // The seek is clamped at 0, so a negative offset near the start never goes before
                // the beginning. For example, position 2000 with offset -5000 seeks to 0.
                if (mediaPlayerWrapper.getCurrentPosition() + externalVideoPlayerActivity.seekOffset > 0) {
                    mediaPlayerWrapper.seekTo(mediaPlayerWrapper.getCurrentPosition() + externalVideoPlayerActivity.seekOffset);
                } else {
                    mediaPlayerWrapper.seekTo(0);
                }
                Handler handler = externalVideoPlayerActivity.uiHandler;
                if (handler != null) {
                    // Pending callbacks are cleared before the new post, so repeated seeks restart
                    // the 3000 ms delay instead of stacking several posts.
                    handler.removeCallbacksAndMessages(null);
                }
                Handler handler2 = externalVideoPlayerActivity.uiHandler;
                if (handler2 != null) {
                    handler2.postDelayed(new DispatchRunnable(externalVideoPlayerActivity, 1), 3000);
                    return;
                }
                return;
            case 1:
                IJKPlayerVOD mIJKPlayerVOD = (IJKPlayerVOD) this.target;
                MyMoviePlayerActivity myMoviePlayerActivity = (MyMoviePlayerActivity) this.argument;
                int moviePlayerCompanion = MyMoviePlayerActivity.companionValue;
                u.d.h(mIJKPlayerVOD, "$it");
                u.d.h(myMoviePlayerActivity, "this$0");
                if (mIJKPlayerVOD.getCurrentPosition() + myMoviePlayerActivity.seekOffset > 0) {
                    mIJKPlayerVOD.seekTo(mIJKPlayerVOD.getCurrentPosition() + myMoviePlayerActivity.seekOffset);
                } else {
                    mIJKPlayerVOD.seekTo(0);
                }
                Handler movieHandler = myMoviePlayerActivity.uiHandler;
                if (movieHandler != null) {
                    movieHandler.removeCallbacksAndMessages(null);
                }
                Handler movieHandler2 = myMoviePlayerActivity.uiHandler;
                if (movieHandler2 != null) {
                    movieHandler2.postDelayed(new androidx.emoji2.text.k_2(myMoviePlayerActivity, 7), 3000);
                    return;
                }
                return;
            case 2:
                InAppUpdateManager inAppUpdateManager = (InAppUpdateManager) this.target;
                com.google.android.play.core.appupdate.a_2 appUpdateInfo = (com.google.android.play.core.appupdate.a_2) this.argument;
                u.d.h(inAppUpdateManager, "this$0");
                u.d.h(appUpdateInfo, "$appUpdateInfo");
                try {
                    com.google.android.play.core.appupdate.b_2 updateManager = inAppUpdateManager.appUpdateManager;
                    if (updateManager != null) {
                        SharedPreferences prefs = AppPrefs.prefs;
                        // updateType falls back to 0 when prefs are not loaded. A
                        // SendIntentException is only printed.
                        updateManager.e(appUpdateInfo, prefs != null ? prefs.getInt("updateType", 0) : 0, inAppUpdateManager.activity, inAppUpdateManager.requestCode);
                        return;
                    }
                    return;
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                b0_2 mediaPlayerWrapper2 = (b0_2) this.target;
                FilePlayerActivity filePlayerActivity = (FilePlayerActivity) this.argument;
                CookieManager cookieManager = FilePlayerActivity.cookieManager;
                u.d.h(mediaPlayerWrapper2, "$it");
                u.d.h(filePlayerActivity, "this$0");
                if (mediaPlayerWrapper2.getCurrentPosition() + filePlayerActivity.seekOffset > 0) {
                    mediaPlayerWrapper2.seekTo(mediaPlayerWrapper2.getCurrentPosition() + filePlayerActivity.seekOffset);
                } else {
                    mediaPlayerWrapper2.seekTo(0);
                }
                Handler handler3 = filePlayerActivity.uiHandler;
                if (handler3 != null) {
                    handler3.removeCallbacksAndMessages(null);
                }
                Handler handler4 = filePlayerActivity.uiHandler;
                if (handler4 != null) {
                    handler4.postDelayed(new DispatchRunnable(filePlayerActivity, 5), 3000);
                    return;
                }
                return;
            case 4:
                o5.k_2.a_2 listener = (o5.k_2.a_2) this.target;
                Format format = (Format) this.argument;
                listener.b.r(format);
                return;
            case 5:
                k6.d.c_2 holder = (k6.d.c_2) this.target;
                Throwable exception = (Throwable) this.argument;
                // The transitions are tried in order and the first one accepted ends the case. An
                // exception selects 4 instead of 2. If none is accepted, the holder's state is
                // inconsistent and this throws.
                if (!holder.b(1, exception != null ? 4 : 2, exception)) {
                    if (!holder.a(6, 3)) {
                        if (!holder.a(7, 0)) {
                            throw new IllegalStateException();
                        }
                    }
                }
                return;
            case 6:
                i7.e_2 videoSurface = (i7.e_2) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                SurfaceTexture oldSurfaceTexture = videoSurface.h;
                Surface oldSurface = videoSurface.i;
                // Swap in the new surface, hand it to the player and release the old one
                videoSurface.h = surfaceTexture;
                Surface surface = videoSurface.i = new Surface(surfaceTexture);
                i7.e_2.c_2 listener2 = videoSurface.g;
                if (listener2 != null) {
                    v player = ((PlayerView.b_2) listener2).this$0.l;
                    if (player != null) {
                        v.c_2 videoComponent = player.b();
                        if (videoComponent != null) {
                            ((b0_2) videoComponent).D(surface);
                        }
                    }
                }
                // The old texture and surface are released only after the player has received the
                // new surface, so the player never holds a released one.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            case 7:
                m7.h_2.a_2 forwardingSink = (m7.h_2.a_2) this.target;
                p5.d buffer = (p5.d) this.argument;
                Objects.requireNonNull(forwardingSink);
                synchronized (buffer) {

                }
                forwardingSink.b.j(buffer);
                return;
            case 8:
                z9.i_2 playbackRateHolder = (z9.i_2) this.target;
                z9.d playerState = (z9.d) this.argument;
                u.d.h(playbackRateHolder, "this$0");
                u.d.h(playerState, "$playerState");
                // Every registered listener receives the same instance and state, in iteration
                // order.
                Iterator<aa.c_2> it = playbackRateHolder.a.getListeners().iterator();
                while (it.hasNext()) {
                    it.next().j(playbackRateHolder.a.getInstance(), playerState);
                }
                return;
            case 9:
                z9.i_2 playbackRateHolder2 = (z9.i_2) this.target;
                z9.c_2 playerError = (z9.c_2) this.argument;
                u.d.h(playbackRateHolder2, "this$0");
                u.d.h(playerError, "$playerError");
                Iterator<aa.c_2> it2 = playbackRateHolder2.a.getListeners().iterator();
                while (it2.hasNext()) {
                    it2.next().i(playbackRateHolder2.a.getInstance(), playerError);
                }
                return;
            default:
                WebView playerWebView = (da.l_2) this.target;
                z9.b_2 playbackRate = (z9.b_2) this.argument;
                int i = da.l_2.e;
                u.d.h(playerWebView, "this$0");
                u.d.h(playbackRate, "$playbackRate");
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:setPlaybackRate(");
                // Map the rate constant to the numeric speed passed to the page script
                int ordinal = playbackRate.ordinal();
                // Ordinals 0 and 3 keep 1.0. 1 gives 0.25, 2 gives 0.5, 4 gives 1.5 and 5 gives
                // 2.0, and any other constant throws. For example, ordinal 4 loads
                // "javascript:setPlaybackRate(1.5)".
                float f = 1.0f;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    if (ordinal != 5) {
                                        throw new j9.k_2(2);
                                    }
                                    f = 2.0f;
                                } else {
                                    f = 1.5f;
                                }
                            }
                        } else {
                            f = 0.5f;
                        }
                    } else {
                        f = 0.25f;
                    }
                }
                sb.append(f);
                sb.append(')');
                playerWebView.loadUrl(sb.toString());
                return;
        }
    }
}

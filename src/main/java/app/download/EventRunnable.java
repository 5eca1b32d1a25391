/*
 * One Runnable class serves four unrelated posted tasks, chosen by type, and each task reads
 * target and argument as a specific pair of classes. Types 0, 1 and 3 seek a player by the
 * activity's seekOffset, clamping to 0 when the result would not be positive. They then clear the
 * activity's uiHandler queue and post a follow-up runnable after 3000 ms, differing only in
 * player, activity and follow-up. Type 2 starts an in-app update flow. A mismatched pairing throws
 * ClassCastException, and any other type does nothing.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Handler;

import com.velbevel.devplayer.player.ExternalVideoPlayerActivity;
import com.velbevel.devplayer.player.myplayer.activities.MyMoviePlayerActivity;
import com.velbevel.devplayer.player.myplayer.widget.media.IJKPlayerVOD;
import com.velbevel.devplayer.utils.InAppUpdateManager;
import com.velbevel.ndplayer.player.FilePlayerActivity;


import prefs.AppPrefs;

import app.listeners.DispatchRunnable;
import app.ui.tasks.DeferredAction;

import com.google.android.exoplayer2.SimpleExoPlayer;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.webkit.WebView;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.Iterator;
import java.util.Objects;

public final class EventRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    /**
     * The argument order is target, argument, type; type fixes which casts run() performs.
     */
    public EventRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SimpleExoPlayer mediaPlayerWrapper = (SimpleExoPlayer) this.target;
                ExternalVideoPlayerActivity externalVideoPlayerActivity = (ExternalVideoPlayerActivity) this.argument;
                // The Kotlin intrinsics throw if either object is null, before any player call is
                // made.
                Intrinsics.checkNotNullParameter(mediaPlayerWrapper, "$it");
                Intrinsics.checkNotNullParameter(externalVideoPlayerActivity, "this$0");
                // Example: at position 2000 with seekOffset -5000 the sum is -3000, so the player
                // seeks to 0; with +10000 it seeks to 12000.
                if (mediaPlayerWrapper.getCurrentPosition() + externalVideoPlayerActivity.seekOffset > 0) {
                    mediaPlayerWrapper.seekTo(mediaPlayerWrapper.getCurrentPosition() + externalVideoPlayerActivity.seekOffset);
                } else {
                    mediaPlayerWrapper.seekTo(0);
                }
                // Passing null removes every pending callback and message, so a follow-up queued
                // by an earlier seek is dropped and the 3-second wait restarts on each seek.
                Handler handler = externalVideoPlayerActivity.uiHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                Handler handler2 = externalVideoPlayerActivity.uiHandler;
                if (handler2 != null) {
                    handler2.postDelayed(new DispatchRunnable(externalVideoPlayerActivity, 1), 3000);
                    return;
                }
                return;
            case 1:
                // Same steps as type 0, for the IJK-based VOD player, with DeferredAction code 5
                // as the follow-up.
                IJKPlayerVOD mIJKPlayerVOD = (IJKPlayerVOD) this.target;
                MyMoviePlayerActivity myMoviePlayerActivity = (MyMoviePlayerActivity) this.argument;
                Intrinsics.checkNotNullParameter(mIJKPlayerVOD, "$it");
                Intrinsics.checkNotNullParameter(myMoviePlayerActivity, "this$0");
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
                    movieHandler2.postDelayed(new DeferredAction(myMoviePlayerActivity, 5), 3000);
                    return;
                }
                return;
            case 2:
                // Starts the update flow with the "updateType" preference as the update type, or 0
                // when preferences are not loaded; the result returns to
                // inAppUpdateManager.activity under its requestCode.
                InAppUpdateManager inAppUpdateManager = (InAppUpdateManager) this.target;
                com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo = (com.google.android.play.core.appupdate.AppUpdateInfo) this.argument;
                Intrinsics.checkNotNullParameter(inAppUpdateManager, "this$0");
                Intrinsics.checkNotNullParameter(appUpdateInfo, "$appUpdateInfo");
                // Nothing happens when appUpdateManager is null, and a SendIntentException from
                // launching the flow is printed, not rethrown.
                try {
                    com.google.android.play.core.appupdate.AppUpdateManager updateManager = inAppUpdateManager.appUpdateManager;
                    if (updateManager != null) {
                        SharedPreferences prefs = AppPrefs.prefs;
                        updateManager.startUpdateFlowForResult(appUpdateInfo, prefs != null ? prefs.getInt("updateType", 0) : 0, inAppUpdateManager.activity, inAppUpdateManager.requestCode);
                        return;
                    }
                    return;
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                // Same as type 0, for the file player activity, with DispatchRunnable code 5 as
                // the follow-up.
                SimpleExoPlayer mediaPlayerWrapper2 = (SimpleExoPlayer) this.target;
                FilePlayerActivity filePlayerActivity = (FilePlayerActivity) this.argument;
                Intrinsics.checkNotNullParameter(mediaPlayerWrapper2, "$it");
                Intrinsics.checkNotNullParameter(filePlayerActivity, "this$0");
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
        }
    }
}

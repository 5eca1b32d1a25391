/*
 * Plays the single Uri from the launching intent's data in an ExoPlayer bound to the layout's
 * PlayerView, after installing a process-wide cookie manager. Direction keys build up seekCount
 * and seekOffset and post a delayed runnable on uiHandler, each press replacing the one queued
 * before. onPause stops playback without releasing the player, and onDestroy cancels pending
 * callbacks before releasing it.
 */
package com.velbevel.ndplayer.player;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.velbevel.firepremium.R;

import java.net.CookieHandler;
import java.net.CookieManager;

import app.download.EventRunnable;
import app.listeners.BaseActivity;

/**
 * Plays the local file of the intent's data Uri in ExoPlayer. Left/right add 10 s per press; the
 * seek runs 1 s after the last press (EventRunnable 3), the overlay hides 3 s later.
 */
public class FilePlayerActivity extends BaseActivity {
    /**
     * Static, so one instance is shared by every FilePlayerActivity and stays the JVM-wide default
     * after the activity is gone.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public SimpleExoPlayer player;
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public LinearLayout seekOverlay;
    public long seekOffset;
    public int seekCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The identity check skips reinstalling when this manager is already the default; any
        // other default handler is replaced.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        setContentView(R.layout.activity_file_player);
        seekOverlay = (LinearLayout) findViewCached(R.id.ll_seek_overlay);
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewCached(R.id.player_view)).setPlayer(player);
        Uri uri = getIntent().getData();
        // Without a data Uri the player stays idle with nothing prepared.
        if (uri != null) {
            player.setMediaItem(MediaItem.fromUri(uri));
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            seek(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void seek(int direction) {
        seekCount++;
        // The count ignores direction, so right, right, left gives count 3 and offset -30000 ms,
        // shown as "-30s".
        seekOffset = direction * 10000L * seekCount;
        ((TextView) findViewCached(R.id.tv_seek_count)).setText((direction > 0 ? "+" : "-") + seekCount * 10 + "s");
        seekOverlay.setVisibility(View.VISIBLE);
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new EventRunnable(player, this, 3), 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the player and its media; it is released only in onDestroy.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed first so no queued seek touches the released player.
        uiHandler.removeCallbacksAndMessages(null);
        player.release();
        super.onDestroy();
    }
}

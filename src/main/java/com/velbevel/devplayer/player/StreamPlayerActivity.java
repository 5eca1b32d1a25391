/*
 * Plays one stream in an ExoPlayer bound to the custom video view, taking the URL and title from
 * the launching intent's extras in a fixed priority. onCreate finds the view and wires the back
 * and aspect buttons. It then calls preparePlayer, which builds the player and hands streamUrl's
 * result to play, and last records the "model" extra as a recent watch. Remote key presses build
 * up seekCount and seekOffset and post the runnable from seekRunnable; hideControls resets the
 * count afterwards. onStart and onStop resume and pause through playWhenReady, and onDestroy
 * clears pending handler work before releasing the player.
 */
package com.velbevel.devplayer.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.velbevel.devplayer.models.EpisodeSeasonModel;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.devplayer.player.myplayer.widget.media.IJKPlayerVOD;
import com.velbevel.firepremium.R;

import app.data.RecentDao;
import app.listeners.ActionRunnable;
import app.listeners.BaseActivity;
import app.listeners.DispatchRunnable;
import app.ui.StreamPlaybackHelper;

/**
 * The native player (ExoPlayer) of movies, episodes and catch-up: plays the extra "url", or the
 * URL built from "episode_model" or "model". Left/right seek in 10 s steps (the overlay counts the
 * presses); the aspect button cycles the resize modes. The other players extend it.
 */
public class StreamPlayerActivity extends BaseActivity implements Player.Listener {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    /**
     * Null before preparePlayer and after releasePlayer, so play, seek, onStart and onStop each
     * check it first.
     */
    public SimpleExoPlayer player;
    public IJKPlayerVOD playerView;
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Signed total jump in milliseconds for the pending seek: direction times 10000 times
     * seekCount, e.g. three right presses give +30000.
     */
    public long seekOffset;
    /**
     * Presses since the last hideControls; nothing else lowers it, whatever direction each press
     * had.
     */
    public int seekCount;
    public boolean isStopped;
    /**
     * Index into both IJKPlayerVOD.RESIZE_MODES and the aspect_ratios string array; it starts at
     * 0, so the first button press moves to index 1.
     */
    private int aspectIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = (IJKPlayerVOD) findViewCached(R.id.player_view);
        ((TextView) findViewCached(R.id.tvTitle)).setText(streamTitle());
        findViewCached(R.id.ivBack).setOnClickListener(v -> finish());
        findViewCached(R.id.iv_aspect_ratio).setOnClickListener(v -> changeAspectRatio());
        // Must run after playerView is assigned, since preparePlayer binds the new player to that
        // view.
        preparePlayer();
        storeRecent(getIntent().getParcelableExtra("model"));
    }

    /** The played movie, series or channel becomes the profile's newest recent watch. */
    protected void storeRecent(StreamDataModel model) {
        if (model != null) new RecentDao(this).addRecent(model);
    }

    /** The caller's "url", else the episode's or the stream's URL. */
    protected String streamUrl() {
        // An explicit "url" wins even when the episode or stream extras are also present, and
        // "episode_model" is checked before "model".
        String url = getIntent().getStringExtra("url");
        if (url != null) return url;
        EpisodeSeasonModel episode = (EpisodeSeasonModel) getIntent().getSerializableExtra("episode_model");
        if (episode != null) return StreamPlaybackHelper.buildSeriesUrl(episode);
        return StreamPlaybackHelper.buildMovieUrl(getIntent().getParcelableExtra("model"));
    }

    protected String streamTitle() {
        EpisodeSeasonModel episode = (EpisodeSeasonModel) getIntent().getSerializableExtra("episode_model");
        StreamDataModel model = getIntent().getParcelableExtra("model");
        String title = getIntent().getStringExtra("title");
        // Same fallback order as streamUrl but with "title" first; with none of the three extras
        // the title is an empty string.
        return title != null ? title : episode != null ? episode.getTitle() : model != null ? model.name : "";
    }

    public void preparePlayer() {
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(this);
        playerView.setPlayer(player);
        play(streamUrl());
    }

    protected void play(String url) {
        // A null or empty URL is ignored, leaving the player idle with no media item.
        if (player == null || url == null || url.isEmpty()) return;
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            seek(-1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            seek(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Each press adds 10 s; the seek runs 1 s after the last press. */
    protected void seek(int direction) {
        if (player == null) return;
        seekCount++;
        // Direction only sets the sign of the whole total and the count ignores direction, so
        // right, right, left gives count 3, offset -30000 and the label "-30s".
        seekOffset = direction * 10000L * seekCount;
        ((TextView) findViewCached(R.id.tv_seek_count)).setText((direction > 0 ? "+" : "-") + seekCount * 10 + "s");
        findViewCached(R.id.ll_seek_overlay).setVisibility(View.VISIBLE);
        // Clearing every queued message restarts the delay on each press, so only one seek runs
        // per burst; it also drops any pending aspect-label hide posted by changeAspectRatio.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(seekRunnable(), 1000);
    }

    /**
     * Overridable hook: a subclass returns its own runnable here, as MyMoviePlayerActivity does,
     * and seek posts whatever comes back.
     */
    protected Runnable seekRunnable() {
        return new ActionRunnable(player, this, 3);
    }

    /** After a seek: the counter is reset and the overlay and controls are hidden. */
    public void hideControls() {
        seekCount = 0;
        findViewCached(R.id.ll_seek_overlay).setVisibility(View.GONE);
        playerView.hideController();
    }

    public void changeAspectRatio() {
        // Wraps modulo the array length, so with three modes the index goes 1, 2, 0, 1 and so on;
        // aspect_ratios is read with the same index, so it needs at least as many entries.
        aspectIndex = (aspectIndex + 1) % IJKPlayerVOD.RESIZE_MODES.length;
        playerView.setResizeMode(IJKPlayerVOD.RESIZE_MODES[aspectIndex]);
        ((TextView) findViewCached(R.id.tv_aspect_ratio)).setText(getResources().getStringArray(R.array.aspect_ratios)[aspectIndex]);
        LinearLayout llAspectRatio = (LinearLayout) findViewCached(R.id.ll_aspect_ratio);
        llAspectRatio.setVisibility(View.VISIBLE);
        // Earlier posts are not removed, so after several quick presses the label hides 3 s after
        // the first of them.
        uiHandler.postDelayed(hideAspectRunnable(llAspectRatio), 3000);
    }

    protected Runnable hideAspectRunnable(LinearLayout llAspectRatio) {
        return new DispatchRunnable(llAspectRatio, 3);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
        if (player != null) player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // Pending seek and hide callbacks are dropped before the player is released, so none of
        // them runs against a released player.
        uiHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }
}

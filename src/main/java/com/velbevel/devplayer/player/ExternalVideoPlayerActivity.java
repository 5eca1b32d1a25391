/*
 * Overrides StreamPlayerActivity's stream hooks so that playback uses the intent's data URI,
 * titled by its last path segment. Without data, both the URL and the title fall back to the
 * parent's values. Variant 0 is passed to the seek and aspect-hiding runnables.
 */
package com.velbevel.devplayer.player;

import android.widget.LinearLayout;

import app.download.EventRunnable;
import app.download.HideLayoutRunnable;

/** Plays a video that another app opens with this one (the intent's data). */
public class ExternalVideoPlayerActivity extends StreamPlayerActivity {

    @Override
    protected String streamUrl() {
        return getIntent().getData() != null ? getIntent().getData().toString() : super.streamUrl();
    }

    @Override
    protected String streamTitle() {
        // For data whose path ends in /videos/clip.mp4 the title is "clip.mp4"; a URI without a
        // path gives null.
        return getIntent().getData() != null ? getIntent().getData().getLastPathSegment() : super.streamTitle();
    }

    @Override
    protected Runnable seekRunnable() {
        return new EventRunnable(player, this, 0);
    }

    @Override
    protected Runnable hideAspectRunnable(LinearLayout llAspectRatio) {
        return new HideLayoutRunnable(llAspectRatio, 0);
    }
}

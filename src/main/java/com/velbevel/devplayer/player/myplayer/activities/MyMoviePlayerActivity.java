package com.velbevel.devplayer.player.myplayer.activities;

import com.velbevel.devplayer.player.StreamPlayerActivity;

import app.download.EventRunnable;

/** The "Default Player" of movies, episodes and catch-up; it seeks through its video view. */
public class MyMoviePlayerActivity extends StreamPlayerActivity {

    @Override
    protected Runnable seekRunnable() {
        return new EventRunnable(playerView, this, 1);
    }
}

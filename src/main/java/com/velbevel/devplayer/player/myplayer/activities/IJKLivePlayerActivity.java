package com.velbevel.devplayer.player.myplayer.activities;

import com.velbevel.devplayer.player.StreamLivePlayerActivity;

/** The "Default Player" of live channels. */
public class IJKLivePlayerActivity extends StreamLivePlayerActivity {
}

package com.velbevel.devplayer.utils.chromecast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/** The Cast expanded controls of the media playing on the cast device. */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}

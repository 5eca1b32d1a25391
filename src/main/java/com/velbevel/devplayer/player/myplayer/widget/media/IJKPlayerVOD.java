package com.velbevel.devplayer.player.myplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/** The players' video view: a PlayerView that seeks its player. */
public class IJKPlayerVOD extends PlayerView {
    /** The resize modes the aspect button cycles through. */
    public static final int[] RESIZE_MODES = {AspectRatioFrameLayout.RESIZE_MODE_FIT,
            AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_ZOOM};

    public IJKPlayerVOD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getCurrentPosition() {
        return getPlayer() == null ? 0 : getPlayer().getCurrentPosition();
    }

    public void seekTo(long positionMs) {
        if (getPlayer() != null) getPlayer().seekTo(positionMs);
    }
}

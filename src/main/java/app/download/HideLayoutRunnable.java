/*
 * A posted task that hides an aspect-ratio layout by setting it to GONE. Both branches have the
 * same effect; mode only selects which activity's Companion field is read first. A null layout
 * throws before the visibility changes.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.LinearLayout;

import com.velbevel.devplayer.player.ExternalVideoPlayerActivity;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;

public final class HideLayoutRunnable implements Runnable {
    public final int mode;
    public final LinearLayout layout;

    public HideLayoutRunnable(LinearLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LinearLayout linearLayout = this.layout;
                ExternalVideoPlayerActivity.Companion companion = ExternalVideoPlayerActivity.Companion;
                Intrinsics.checkNotNullParameter(linearLayout, "$llAspectRatio");
                // GONE hides the layout and it also stops taking space.
                linearLayout.setVisibility(View.GONE);
                return;
            default:
                // Any mode other than 0 takes this branch, including negative values.
                LinearLayout linearLayout2 = this.layout;
                StreamLivePlayerActivity.PlayerCompanion companion2 = StreamLivePlayerActivity.Companion;
                Intrinsics.checkNotNullParameter(linearLayout2, "$llAspectRatio");
                linearLayout2.setVisibility(View.GONE);
                return;
        }
    }
}

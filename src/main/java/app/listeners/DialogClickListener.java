/*
 * Reacts to a dialog button press by running the action chosen with the code given at
 * construction. Neither the pressed button nor the sending dialog affects the branch.
 */
package app.listeners;

import android.content.DialogInterface;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.velbevel.devplayer.activities.ExternalPlayerActivity;
import com.velbevel.devplayer.activities.PlayExternalPlayerActivity;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.google.android.exoplayer2.util.Util;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button handler chosen by action code. Codes 0 and 1 close their activity; any other
 * code does nothing. target must match the cast
 * of the chosen branch.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // dialog and which are never read, so every button of the dialog behaves the same.
        switch (action) {

            case 0:
                ExternalPlayerActivity activity1 = (ExternalPlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(activity1, "this$0");
                // finish ends the host activity. The dialog is not dismissed here first.
                activity1.finish();
                return;
            case 1:
                PlayExternalPlayerActivity activity2 = (PlayExternalPlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.finish();
                return;
        }
    }
}

/*
 * Listens for clicks on a dialog button and finishes the held ExternalPlayerActivity on every
 * click, whichever button was pressed; the activity reference is null-checked first, so a null one
 * throws instead.
 */
package app.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

import com.velbevel.devplayer.activities.ExternalPlayerActivity;

public final class ExternalPlayerFinishListener implements DialogInterface.OnClickListener {
    public final ExternalPlayerActivity activity;

    public ExternalPlayerFinishListener(ExternalPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ExternalPlayerActivity playerActivity = this.activity;
        Intrinsics.checkNotNullParameter(playerActivity, "this$0");
        playerActivity.finish();
    }
}

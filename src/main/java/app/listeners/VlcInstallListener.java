package app.listeners;

import android.content.DialogInterface;

import com.velbevel.devplayer.activities.ExternalPlayerActivity;

/** The install button of the VLC dialog: opens VLC's store page, then closes the screen. */
public final class VlcInstallListener implements DialogInterface.OnClickListener {
    public final ExternalPlayerActivity activity;

    public VlcInstallListener(ExternalPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MxInstallListener.openStorePage(activity, "org.videolan.vlc");
    }
}

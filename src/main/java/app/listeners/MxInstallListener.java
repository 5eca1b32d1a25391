package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velbevel.devplayer.activities.ExternalPlayerActivity;

/** The install button of the missing-player dialog: opens MX Player's store page, then closes the screen. */
public final class MxInstallListener implements DialogInterface.OnClickListener {
    public final ExternalPlayerActivity activity;
    public final int kind;

    public MxInstallListener(ExternalPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        openStorePage(activity, "com.mxtech.videoplayer.ad");
    }

    /** The store app's page of the package, or the web page when no store app is installed. */
    static void openStorePage(ExternalPlayerActivity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        activity.finish();
    }
}

/*
 * Shows a toast built from the stored activity, message and duration when run.
 */
package app.ui;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class ShowToastRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final int duration;

    public ShowToastRunnable(Activity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Activity context = activity;
        String string = message;
        int toastDuration = duration;
        // A null message or activity throws here, before any toast is built.
        Intrinsics.checkNotNullParameter(string, "$message");
        Intrinsics.checkNotNullParameter(context, "context");
        // The duration is passed through unchanged as the toast length.
        ToastUtils.makeToast(context, string, toastDuration, 1).show();
    }
}

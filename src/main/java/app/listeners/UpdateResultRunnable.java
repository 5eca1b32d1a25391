/*
 * Shows the outcome of an update check on AppUpdateActivity. It copies the availability flag into
 * the activity, then gives the description, title and positive button either the update-available
 * wording or the up-to-date wording. Each view comes from the activity's cached lookup, and a
 * missing one is skipped while the others still update. It changes views, so it must run on the UI
 * thread.
 */
package app.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.widget.Button;
import android.widget.TextView;

import com.velbevel.devplayer.activities.AppUpdateActivity;
import com.velbevel.firepremium.R;

public final class UpdateResultRunnable implements Runnable {
    public final AppUpdateActivity activity;
    public final boolean updateAvailable;
    public final String version;

    /**
     * z becomes updateAvailable and str becomes version. str must not be null, because run checks
     * it before changing anything.
     */
    public UpdateResultRunnable(AppUpdateActivity activity, boolean z, String str) {
        this.activity = activity;
        this.updateAvailable = z;
        this.version = str;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.version, "$version");
        // The flag is set even when no view is found, so it always matches the latest result.
        this.activity.updateAvailable = this.updateAvailable;
        String stringBuilder;
        String str;
        TextView textView;
        Button button;
        if (this.updateAvailable) {
            // Example: with version "3.2" the description reads "V3.2 " followed by the
            // update_message text.
            stringBuilder = "V" + this.version + " " + activity.getString(R.string.update_message);
            textView = (TextView) this.activity.findViewCached(R.id.text_description);
            if (textView != null) {
                textView.setText(stringBuilder);
            }
            textView = (TextView) this.activity.findViewCached(R.id.text_title);
            if (textView != null) {
                textView.setText(this.activity.getString(R.string.new_update_available));
            }
            button = (Button) this.activity.findViewCached(R.id.btn_positive);
            if (button != null) {
                button.setText(this.activity.getString(R.string.update));
            }
        } else {
            str = activity.getString(R.string.no_update_message);
            Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.no_update_message)");
            // Every "vv" in no_update_message is replaced, case-sensitively, with "v" plus the
            // version. With version "3.2" a vv marker shows as v3.2, and a message without vv is
            // shown unchanged.
            str = kotlin.text.StringsKt.replace(str, "vv", Intrinsics.stringPlus("v", this.version), false);
            textView = (TextView) this.activity.findViewCached(R.id.text_description);
            if (textView != null) {
                textView.setText(str);
            }
            textView = (TextView) this.activity.findViewCached(R.id.text_title);
            if (textView != null) {
                textView.setText(this.activity.getString(R.string.you_are_up_to_date));
            }
            button = (Button) this.activity.findViewCached(R.id.btn_positive);
            if (button != null) {
                button.setText(this.activity.getString(R.string.check_update));
            }
        }
    }
}

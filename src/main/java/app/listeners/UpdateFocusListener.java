/*
 * Highlights the dashboard's update entry while it has focus: the update label becomes visible and
 * the icon switches to the focused refresh drawable, and on losing focus the label is set to GONE
 * and the plain refresh icon restored. Either view is skipped when the cached lookup returns null.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.firepremium.R;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateFocusListener implements View.OnFocusChangeListener {
    public final NewDashboardActivity activity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        NewDashboardActivity dashboard = this.activity;
        Intrinsics.checkNotNullParameter(dashboard, "this$0");
        TextView textView = (TextView) dashboard.findViewCached(R.id.textUpdate);
        if (textView != null) {
            textView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
        ImageView imageView = (ImageView) dashboard.findViewCached(R.id.ivUpdate);
        if (imageView != null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(dashboard, hasFocus ? R.drawable.refresh_focused : R.drawable.refresh));
        }
    }

    public UpdateFocusListener(NewDashboardActivity activity) {
        this.activity = activity;
    }
}

/*
 * Highlights the dashboard's settings entry while it has focus: the settings label becomes visible
 * and the icon switches to its focused drawable, and on losing focus the label is set to GONE and
 * the plain icon restored. Either view is skipped when the cached lookup returns null.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.firepremium.R;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class SettingFocusListener implements View.OnFocusChangeListener {
    public final NewDashboardActivity activity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        NewDashboardActivity dashboard = this.activity;
        Intrinsics.checkNotNullParameter(dashboard, "this$0");
        TextView textView = (TextView) dashboard.findViewCached(R.id.textSetting);
        if (textView != null) {
            textView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
        ImageView imageView = (ImageView) dashboard.findViewCached(R.id.ivSetting);
        if (imageView != null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(dashboard, hasFocus ? R.drawable.micro_settings_focused : R.drawable.micro_settings));
        }
    }

    public SettingFocusListener(NewDashboardActivity activity) {
        this.activity = activity;
    }
}

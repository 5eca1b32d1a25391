package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.firepremium.R;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

/**
 * Focus handler for the dashboard settings item.
 */
public final class SettingFocusListener implements View.OnFocusChangeListener {
    public final NewDashboardActivity activity;

    @Override
    public final void onFocusChange(View view, boolean z) {
        NewDashboardActivity this$0 = this.activity;
        int i = NewDashboardActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The settings label shows only while focused, and the icon switches between
        // micro_settings and micro_settings_focused. Views that are not found are skipped.
        TextView textView = (TextView) this$0.findViewCached(R.id.textSetting);
        if (textView != null) {
            textView.setVisibility(z ? 0 : 8);
        }
        ImageView imageView = (ImageView) this$0.findViewCached(R.id.ivSetting);
        if (imageView != null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(this$0, z ? R.drawable.micro_settings_focused : R.drawable.micro_settings));
        }
    }

    public SettingFocusListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }
}

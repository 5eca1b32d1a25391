package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.firepremium.R;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

/**
 * Focus handler for the dashboard update item.
 */
public final class UpdateFocusListener implements View.OnFocusChangeListener {
    public final NewDashboardActivity activity;

    @Override
    public final void onFocusChange(View view, boolean z) {
        NewDashboardActivity this$0 = this.activity;
        int i = NewDashboardActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The update label shows only while focused, and the icon switches between refresh and
        // refresh_focused. Views that are not found are skipped.
        TextView textView = (TextView) this$0.findViewCached(R.id.textUpdate);
        if (textView != null) {
            textView.setVisibility(z ? 0 : 8);
        }
        ImageView imageView = (ImageView) this$0.findViewCached(R.id.ivUpdate);
        if (imageView != null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(this$0, z ? R.drawable.refresh_focused : R.drawable.refresh));
        }
    }

    public UpdateFocusListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }
}

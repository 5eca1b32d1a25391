package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.devplayer.activities.ShowSeriesDetailActivity;
import com.velbevel.firepremium.R;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

/**
 * One focus handler serves two activities: type 0 expects NewDashboardActivity, and any other
 * value expects SeriesDetailActivity.
 */
public final class DashboardFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final Object target;

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (type) {
            case 0:
                NewDashboardActivity this$0 = (NewDashboardActivity) this.target;
                int i = NewDashboardActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The recording label is visible only while focused (0 visible, 8 gone), and the
                // icon switches to its focused drawable. A view that is not found is skipped.
                TextView textView = (TextView) this$0.findViewCached(R.id.textRecording);
                if (textView != null) {
                    textView.setVisibility(z ? 0 : 8);
                }
                ImageView imageView = (ImageView) this$0.findViewCached(R.id.ivRecording);
                if (imageView != null) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(this$0, z ? R.drawable.recording_focused : R.drawable.recording_icon));
                    return;
                }
                return;
            default:
                ShowSeriesDetailActivity this$02 = (ShowSeriesDetailActivity) this.target;
                int i2 = ShowSeriesDetailActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // Gaining focus scrolls the detail screen back to the top. Losing focus changes
                // nothing.
                if (z) {
                    ScrollView scrollView = (ScrollView) this$02.findViewCached(R.id.scrollView);
                    if (scrollView != null) {
                        scrollView.setScrollY(0);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public DashboardFocusListener(AppCompatActivity appCompatActivity, int i) {
        this.type = i;
        this.target = appCompatActivity;
    }
}

/*
 * Reacts to focus changes on a view by updating one of two screens, chosen by type. With type 0
 * the target is a NewDashboardActivity whose recording label is shown only while focused and whose
 * recording icon swaps to its focused drawable; with any other type the target is a
 * ShowSeriesDetailActivity whose scroll view jumps back to the top when focus arrives.
 */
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

public final class DashboardFocusListener implements View.OnFocusChangeListener {
    public final int type;
    /**
     * Held as Object and cast in onFocusChange, so a target that does not match type fails with
     * ClassCastException on the first focus change, not at construction.
     */
    public final Object target;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (type) {
            case 0:
                NewDashboardActivity dashboard = (NewDashboardActivity) this.target;
                Intrinsics.checkNotNullParameter(dashboard, "this$0");
                TextView textView = (TextView) dashboard.findViewCached(R.id.textRecording);
                if (textView != null) {
                    textView.setVisibility(hasFocus ? 0 : 8);
                }
                ImageView imageView = (ImageView) dashboard.findViewCached(R.id.ivRecording);
                if (imageView != null) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(dashboard, hasFocus ? R.drawable.recording_focused : R.drawable.recording_icon));
                    return;
                }
                return;
            default:
                ShowSeriesDetailActivity seriesDetail = (ShowSeriesDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(seriesDetail, "this$0");
                // Losing focus leaves the scroll position untouched.
                if (hasFocus) {
                    ScrollView scrollView = (ScrollView) seriesDetail.findViewCached(R.id.scrollView);
                    if (scrollView != null) {
                        scrollView.setScrollY(0);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public DashboardFocusListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.target = activity;
    }
}

/*
 * Changes the dashboard account control when focus moves onto or off it. With focus, the label
 * reads logout and is shown, and the icon becomes the focused logout image; without focus, the
 * label is removed and the lockout image is restored. Each view is looked up through the
 * activity's cached finder on every change, and a view that is not found is skipped.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.firepremium.R;

/** Shows the logout label and swaps the account icon on focus change. */
public final class DashboardAccountFocusListener implements View.OnFocusChangeListener {

    /**
     * The activity whose views are changed; the check at the start of onFocusChange throws if it
     * is null.
     */
    public final NewDashboardActivity activity;

    public DashboardAccountFocusListener(NewDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        NewDashboardActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The text is set on every focus change, whatever the label held before, so it reads
        // logout whenever it becomes visible.
        TextView textView = (TextView) activity.findViewCached(R.id.textSwitchAccount);
        if (textView != null) {
            textView.setText(activity.getString(R.string.logout));
        }
        TextView textView2 = (TextView) activity.findViewCached(R.id.textSwitchAccount);
        if (textView2 != null) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so without focus the label is
            // hidden and takes no layout space.
            textView2.setVisibility(hasFocus ? 0 : 8);
        }
        ImageView imageView = (ImageView) activity.findViewCached(R.id.ivMultiUser);
        if (imageView != null) {
            int drawableId = hasFocus ? R.drawable.logout_focused : R.drawable.lockout;
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, drawableId));
        }
    }
}

/*
 * Sets the speed test's start button label to the chosen server's location and its distance in
 * kilometres, read from the list and distance captured when the job is created.
 */
package app.listeners;

import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;
import com.velbevel.devplayer.activities.SpeedTestActivity;
import com.velbevel.firepremium.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/** Shows the host location and its distance on the test button. */
public final class HostLocationUpdater implements Runnable {

    public final SpeedTestActivity activity;
    public final List serverList;
    /**
     * The distance in metres; run divides it by 1000 for display.
     */
    public final double distance;

    public HostLocationUpdater(SpeedTestActivity activity, List serverList, double distance) {
        this.activity = activity;
        this.serverList = serverList;
        this.distance = distance;
    }

    @Override
    public void run() {
        SpeedTestActivity activity = this.activity;
        List list = serverList;
        double distanceMetres = distance;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Button button = (Button) activity.getViewById(R.id.test_button);
        Object[] formatArgs = new Object[2];
        Intrinsics.checkNotNull(list);
        // The list must not be null, which the check above enforces, and must hold at least three
        // entries; its third element is shown as the location.
        formatArgs[0] = list.get(2);
        // The #.## pattern keeps at most two decimals and drops trailing zeros: 12340.0 m shows as
        // 12.34 and 5000.0 m as 5.
        formatArgs[1] = new DecimalFormat("#.##").format(distanceMetres / 1000);
        String format = String.format("Host Location: %s [Distance: %s km]", Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        button.setText(format);
    }
}

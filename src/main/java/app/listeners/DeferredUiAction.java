/*
 * Wraps one of three UI jobs as a Runnable, chosen by mode. Mode 0 plots a list of download rates
 * as a line chart in a layout. Mode 1 resets the speed test's ping, download and upload readouts
 * and empties their chart layouts. Mode 2 stores a stream, its category and its list on the live
 * player and starts that stream. The four Object fields hold different types in each mode and are
 * cast inside run, so the objects given must match the mode, or run throws ClassCastException.
 */
package app.listeners;

import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.velbevel.devplayer.activities.SpeedTestActivity;
import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.firepremium.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Runnable whose captured fields are interpreted according to the mode. */
public final class DeferredUiAction implements Runnable {

    /**
     * Chooses the branch in run; any value other than 0, 1 or 2 makes run do nothing.
     */
    public final int mode;
    public final Object target;
    public final Object container;
    public final Object auxContainer;
    public final Object extraContainer;

    /**
     * The general constructor; its argument order differs from the field order. For mode 0,
     * auxContainer is the rate list, target the speed test activity, extraContainer the renderer
     * and container the chart layout. For mode 2, auxContainer is the player, target the stream,
     * extraContainer the category and container the list.
     */
    public DeferredUiAction(Object auxContainer, Object target, Object extraContainer, Object container, int mode) {
        this.mode = mode;
        this.auxContainer = auxContainer;
        this.target = target;
        this.extraContainer = extraContainer;
        this.container = container;
    }

    /**
     * Fixes the mode at 1; the three layouts are the ping, download and upload charts that run
     * empties.
     */
    public DeferredUiAction(SpeedTestActivity speedTestActivity, LinearLayout pingChart, LinearLayout downloadChart, LinearLayout uploadChart) {
        this.mode = 1;
        this.target = speedTestActivity;
        this.container = pingChart;
        this.auxContainer = downloadChart;
        this.extraContainer = uploadChart;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                List downloadRateList = (List) auxContainer;
                SpeedTestActivity speedTestActivity = (SpeedTestActivity) target;
                XYMultipleSeriesRenderer downloadRenderer = (XYMultipleSeriesRenderer) extraContainer;
                LinearLayout chartDownload = (LinearLayout) container;
                int defaultValue = SpeedTestActivity.defaultValue;
                Intrinsics.checkNotNullParameter(downloadRateList, "$downloadRateList");
                Intrinsics.checkNotNullParameter(speedTestActivity, "this$0");
                Intrinsics.checkNotNullParameter(downloadRenderer, "$multiDownloadRenderer");
                XYSeries xYSeries = new XYSeries("");
                xYSeries.setTitle("");
                int position = 0;
                // Loops over a copy of the list, so later changes to the caller's list do not
                // affect this loop; each element must be a Number, or the cast throws.
                for (Object obj : new ArrayList(downloadRateList)) {
                    double doubleValue = ((Number) obj).doubleValue();
                    // Each rate is plotted with its position as x, so rates [2.5, 4.0] become the
                    // points (0, 2.5) and (1, 4.0).
                    int next = position + 1;
                    Integer index = position;
                    double d = 0.0d;
                    if (index != null) {
                        try {
                            d = index.intValue();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    xYSeries.add(d, doubleValue);
                    position = next;
                }
                XYMultipleSeriesDataset xYMultipleSeriesDataset = new XYMultipleSeriesDataset();
                xYMultipleSeriesDataset.addSeries(xYSeries);
                // The single series is drawn with the caller's renderer, so axis and line styling
                // come from that object, not from here.
                GraphicalView lineChartView = ChartFactory.getLineChartView(speedTestActivity.getBaseContext(), xYMultipleSeriesDataset, downloadRenderer);
                Intrinsics.checkNotNullExpressionValue(lineChartView, "getLineChartView(baseCon…t, multiDownloadRenderer)");
                // Inserted at index 0, so the new chart comes before any views already in the
                // layout; charts added earlier are not removed here.
                chartDownload.addView(lineChartView, 0);
                return;
            case 1:
                SpeedTestActivity speedTestActivity2 = (SpeedTestActivity) target;
                LinearLayout pingChart = (LinearLayout) container;
                LinearLayout downloadChart = (LinearLayout) auxContainer;
                LinearLayout uploadChart = (LinearLayout) extraContainer;
                Intrinsics.checkNotNullParameter(speedTestActivity2, "this$0");
                Intrinsics.checkNotNullParameter(uploadChart, "$chartUpload");
                ((TextView) speedTestActivity2.getViewById(R.id.ping_text)).setText("0 ms");
                pingChart.removeAllViews();
                ((TextView) speedTestActivity2.getViewById(R.id.down_text)).setText("0 Mbps");
                downloadChart.removeAllViews();
                ((TextView) speedTestActivity2.getViewById(R.id.upl_text)).setText("0 Mbps");
                uploadChart.removeAllViews();
                return;
            case 2:
                StreamLivePlayerActivity streamLivePlayerActivity = (StreamLivePlayerActivity) auxContainer;
                StreamDataModel streamDataModel = (StreamDataModel) target;
                CategoryModel categoryModel = (CategoryModel) extraContainer;
                ArrayList arrayList = (ArrayList) container;
                StreamLivePlayerActivity.PlayerCompanion companion = StreamLivePlayerActivity.Companion;
                Intrinsics.checkNotNullParameter(streamLivePlayerActivity, "this$0");
                Intrinsics.checkNotNullParameter(streamDataModel, "$it");
                Intrinsics.checkNotNullParameter(arrayList, "$lists");
                // Stream, category and list are stored before playStream is called; the category
                // is not null-checked, so it may be null.
                streamLivePlayerActivity.currentStream = streamDataModel;
                streamLivePlayerActivity.currentCategory = categoryModel;
                streamLivePlayerActivity.streamList = arrayList;
                String str = streamDataModel.streamId;
                // A stream with no id is played with the id "0".
                if (str == null) {
                    str = "0";
                }
                streamLivePlayerActivity.playStream(str);
                return;
        }
    }
}

/*
 * Turns a list of numeric rates into an AChartEngine line chart and inserts it at the front of a
 * given LinearLayout when run. Each value becomes one point whose x is its position in the list
 * and whose y is the value, so rates [1.5, 3.2] give the points (0, 1.5) and (1, 3.2). The series
 * and dataset are built fresh on every run with the caller's renderer, and the view is created
 * from the activity's base context. Both branches plot the same way; type only picks which one
 * executes.
 */
package app.listeners;

import android.app.Activity;
import android.widget.LinearLayout;

import com.velbevel.devplayer.activities.SpeedTestActivity;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import kotlin.jvm.internal.Intrinsics;

public final class ChartRunnable implements Runnable {
    /**
     * 0 runs the first branch; any other value runs the default branch.
     */
    public final int type;
    /**
     * Raw list whose elements are read as Number; a non-Number element fails with
     * ClassCastException and a null element fails when its double value is read.
     */
    public final List rateList;
    public final SpeedTestActivity activity;
    public final XYMultipleSeriesRenderer renderer;
    public final LinearLayout layout;

    @Override
    public final void run() {
        int chartType = this.type;
        double d = 0.0d;
        switch (chartType) {
            case 0:
                List uploadRateList = this.rateList;
                Activity uploadActivity = this.activity;
                XYMultipleSeriesRenderer multiUploadRenderer = this.renderer;
                LinearLayout chartUpload = this.layout;
                Intrinsics.checkNotNullParameter(uploadRateList, "$uploadRateList");
                Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
                Intrinsics.checkNotNullParameter(multiUploadRenderer, "$multiUploadRenderer");
                Intrinsics.checkNotNullParameter(chartUpload, "$chartUpload");
                XYSeries xYSeries = new XYSeries("");
                xYSeries.setTitle("");
                // Copying first means the points come from a snapshot of the list taken at this
                // moment, not from the live list.
                ArrayList<Number> arrayList = new ArrayList(uploadRateList);
                // index starts at 0, becomes the x of the current point and advances by one per
                // element.
                int index = 0;
                for (Number number : arrayList) {
                    double doubleValue = number.doubleValue();
                    int next = index + 1;
                    Integer valueOf = Integer.valueOf(index);
                    double x;
                    if (valueOf != null) {
                        try {
                            x = valueOf.intValue();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            x = 0.0d;
                        }
                    } else {
                        x = 0.0d;
                    }
                    xYSeries.add(x, doubleValue);
                    index = next;
                }
                XYMultipleSeriesDataset xYMultipleSeriesDataset = new XYMultipleSeriesDataset();
                xYMultipleSeriesDataset.addSeries(xYSeries);
                GraphicalView uploadChartView = ChartFactory.getLineChartView(uploadActivity.getBaseContext(), xYMultipleSeriesDataset, multiUploadRenderer);
                Intrinsics.checkNotNullExpressionValue(uploadChartView, "getLineChartView(baseCon\u2026set, multiUploadRenderer)");
                // Index 0 places the chart ahead of any children already in the layout; each run
                // adds another view rather than replacing one.
                chartUpload.addView(uploadChartView, 0);
                return;
            default:
                List pingRateList = this.rateList;
                Activity pingActivity = this.activity;
                XYMultipleSeriesRenderer multiPingRenderer = this.renderer;
                LinearLayout chartPing = this.layout;
                Intrinsics.checkNotNullParameter(pingRateList, "$pingRateList");
                Intrinsics.checkNotNullParameter(pingActivity, "this$0");
                Intrinsics.checkNotNullParameter(multiPingRenderer, "$multiPingRenderer");
                XYSeries xYSeries2 = new XYSeries("");
                xYSeries2.setTitle("");
                ArrayList<Number> arrayList2 = new ArrayList(pingRateList);
                for (Number number2 : arrayList2) {
                    double doubleValue2 = number2.doubleValue();
                    // d starts at 0.0 and grows by 1.0 per element, giving the same x positions 0,
                    // 1, 2 as the index in the first branch.
                    xYSeries2.add(d, doubleValue2);
                    d += 1.0d;
                }
                XYMultipleSeriesDataset xYMultipleSeriesDataset2 = new XYMultipleSeriesDataset();
                xYMultipleSeriesDataset2.addSeries(xYSeries2);
                GraphicalView pingChartView = ChartFactory.getLineChartView(pingActivity.getBaseContext(), xYMultipleSeriesDataset2, multiPingRenderer);
                Intrinsics.checkNotNullExpressionValue(pingChartView, "getLineChartView(\n      \u2026                        )");
                chartPing.addView(pingChartView, 0);
                return;
        }
    }

    /**
     * Only stores its arguments; the null checks live in run, so a null argument fails when the
     * runnable executes, not here.
     */
    public ChartRunnable(List list, SpeedTestActivity speedTestActivity, XYMultipleSeriesRenderer xYMultipleSeriesRenderer, LinearLayout linearLayout, int chartType) {
        this.type = chartType;
        this.rateList = list;
        this.activity = speedTestActivity;
        this.renderer = xYMultipleSeriesRenderer;
        this.layout = linearLayout;
    }
}

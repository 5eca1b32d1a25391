// Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** How a chart is drawn: its axes, margins and one renderer per series. */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private int xLabels = 5, yLabels = 5;
    private boolean zoomEnabled = true, zoomButtonsVisible, panX = true, panY = true;
    private int xAxisColor = 0xFFCCCCCC, yAxisColor = 0xFFCCCCCC, marginsColor;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public boolean isZoomButtonsVisible() {
        return zoomButtonsVisible;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        this.panX = enabledX;
        this.panY = enabledY;
    }

    public int getXAxisColor() {
        return xAxisColor;
    }

    public void setXAxisColor(int color) {
        this.xAxisColor = color;
    }

    public int getYAxisColor() {
        return yAxisColor;
    }

    public void setYAxisColor(int color) {
        this.yAxisColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }
}

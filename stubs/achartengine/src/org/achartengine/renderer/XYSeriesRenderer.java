// Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** How one series is drawn: line colour and width, and the areas filled under it. */
public class XYSeriesRenderer {
    private int color = 0xFF0000FF;
    private float lineWidth = 1f;
    private boolean displayChartValues;
    private boolean showLegendItem = true;
    private final List<FillOutsideLine> fills = new ArrayList<>();

    /** An area filled between the line and the chart's bounds. */
    public static class FillOutsideLine {
        public enum Type { NONE, BOUNDS_ALL, BOUNDS_BELOW, BOUNDS_ABOVE, BELOW, ABOVE }

        private final Type type;
        private int color = 0x7D0000FF;

        public FillOutsideLine(Type type) {
            this.type = type;
        }

        public Type getType() {
            return type;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fills.add(fill);
    }

    public FillOutsideLine[] getFillOutsideLine() {
        return fills.toArray(new FillOutsideLine[0]);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }

    public void setShowLegendItem(boolean show) {
        this.showLegendItem = show;
    }
}

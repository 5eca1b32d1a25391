// Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A titled list of (x, y) points. */
public class XYSeries {
    private String title;
    private final List<double[]> points = new ArrayList<>();
    private double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;

    public XYSeries(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized void add(double x, double y) {
        points.add(new double[]{x, y});
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }
}

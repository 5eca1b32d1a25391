// Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series one chart draws. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}

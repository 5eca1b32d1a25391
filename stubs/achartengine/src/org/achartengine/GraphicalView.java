// Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves: a plain
// line chart drawn on a Canvas, scaled to the view.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(renderer.getMarginsColor());
        int w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(renderer.getXAxisColor());
        canvas.drawLine(0, h - 1, w, h - 1, paint);
        paint.setColor(renderer.getYAxisColor());
        canvas.drawLine(0, 0, 0, h, paint);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            int n = series.getItemCount();
            if (n == 0 || s >= renderer.getSeriesRendererCount()) continue;
            XYSeriesRenderer style = renderer.getSeriesRendererAt(s);
            // Each series is scaled on its own, from zero to its own maximum, with the top tenth
            // left empty; AChartEngine instead fits all series to one shared axis range and draws
            // axis labels.
            double maxX = Math.max(series.getMaxX(), 1), maxY = Math.max(series.getMaxY(), 1e-9);
            Path line = new Path();
            for (int i = 0; i < n; i++) {
                float x = (float) (series.getX(i) / maxX * w), y = (float) (h - series.getY(i) / maxY * h * 0.9);
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            for (XYSeriesRenderer.FillOutsideLine fill : style.getFillOutsideLine()) {
                Path area = new Path(line);
                area.lineTo((float) (series.getX(n - 1) / maxX * w), h);
                area.lineTo((float) (series.getX(0) / maxX * w), h);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill.getColor());
                canvas.drawPath(area, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getLineWidth());
            paint.setColor(style.getColor());
            canvas.drawPath(line, paint);
        }
    }
}

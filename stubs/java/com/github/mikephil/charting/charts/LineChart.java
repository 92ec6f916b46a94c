// Stand-in for MPAndroidChart (not served): keeps the data the app gives it and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

/** Lines through the entries of each data set, over a y axis on the left and an x axis with the app's labels. */
public class LineChart extends Chart<LineData> implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Kept only so the app can configure it: this chart never draws a right axis, whereas
     * MPAndroidChart shows one by default.
     */
    private final YAxis axisRight = new YAxis();
    /**
     * Scale and drag flags are only stored; this stub has no pinch zoom or drag, which
     * MPAndroidChart provides when they are on.
     */
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean drawGridBackground;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public LineData getLineData() { return data; }

    public boolean isScaleEnabled() { return scaleEnabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public boolean isDragEnabled() { return dragEnabled; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    private RectF plot() {
        RectF c = content();
        paint.setTextSize(textPx(axisLeft.getTextSize()));
        float label = 0;
        for (int i = 0; i < axisLeft.getLabelCount(); i++) label = Math.max(label, paint.measureText(yLabel(i)) + textPx(8f));
        return new RectF(c.left + (axisLeft.isEnabled() ? label : 0), c.top + textPx(10f), c.right - textPx(10f),
            c.bottom - textPx(xAxis.getTextSize()) * 2 - (getLegend().isEnabled() ? textPx(12f) : 0));
    }

    private float minY() { return axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin()); }

    private float maxY() { return Math.max(data.getYMax(), minY() + 1f); }

    private float px(RectF p, float x) {
        float range = data.getXMax() - data.getXMin();
        return range == 0 ? p.centerX() : p.left + (x - data.getXMin()) / range * p.width();
    }

    /**
     * Labels are always spread evenly from minY to maxY, as if forced; MPAndroidChart without
     * force rounds the step to a readable interval.
     */
    private float yStep() { return (maxY() - minY()) / (axisLeft.getLabelCount() - 1); }

    private String yLabel(int i) { return axisLeft.getFormattedLabel(minY() + yStep() * i, yStep()); }

    private float py(RectF p, float y) { return p.bottom - (y - minY()) / (maxY() - minY()) * p.height() * phaseY; }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF p = plot();
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        int count = axisLeft.getLabelCount();
        for (int i = 0; i < count; i++) {
            float v = minY() + yStep() * i;
            float y = p.bottom - (v - minY()) / (maxY() - minY()) * p.height();
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(0xFFE0E0E0);
                paint.setPathEffect(axisLeft.isGridDashedLineEnabled() ? new DashPathEffect(new float[]{10f, 10f}, 0f) : null);
                canvas.drawLine(p.left, y, p.right, y, paint);
                paint.setPathEffect(null);
            }
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                text(canvas, yLabel(i), p.left - textPx(4f), y, axisLeft.getTextSize(), axisLeft.getTextColor(), Paint.Align.RIGHT);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) line(canvas, p.left, p.top, p.left, p.bottom, axisLeft.getAxisLineColor());
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawAxisLineEnabled()) line(canvas, p.left, p.bottom, p.right, p.bottom, xAxis.getAxisLineColor());
            int xs = xAxis.getLabelCount();
            float range = data.getXMax() - data.getXMin();
            float step = Math.max(xAxis.getGranularity(), (float) Math.ceil(range / Math.max(1, xs - 1)));
            for (float x = data.getXMin(); x <= data.getXMax() && xAxis.isDrawLabelsEnabled(); x += step) {
                boolean inside = xAxis.isAvoidFirstLastClippingEnabled() && range > 0;
                text(canvas, xAxis.getFormattedLabel(x, step), px(p, x), p.bottom + textPx(xAxis.getTextSize()) * 1.4f, xAxis.getTextSize(), xAxis.getTextColor(),
                    inside && x == data.getXMin() ? Paint.Align.LEFT : inside && x + step > data.getXMax() ? Paint.Align.RIGHT : Paint.Align.CENTER);
            }
        }
        for (ILineDataSet s : data.getDataSets()) drawSet(canvas, p, (LineDataSet) s);
        if (highlighted != null && getMarker() != null) {
            Entry e = getEntryForHighlight(highlighted);
            if (e != null) {
                getMarker().refreshContent(e, highlighted);
                canvas.save();
                // The marker is centred above the entry here; MPAndroidChart puts the marker's
                // top-left corner at the entry unless its offset moves it.
                canvas.translate(px(p, e.getX()) - getMarker().getWidth() / 2f, py(p, e.getY()) - getMarker().getHeight());
                getMarker().draw(canvas);
                canvas.restore();
            }
        }
        Legend legend = getLegend();
        if (legend.isEnabled() && legend.getForm() != Legend.LegendForm.NONE) {
            float x = p.left;
            for (ILineDataSet s : data.getDataSets()) {
                String label = ((LineDataSet) s).getLabel();
                if (label == null || label.isEmpty()) continue;
                // Only the label text in the set's colour is drawn, with no form shape, unlike
                // MPAndroidChart's legend.
                text(canvas, label, x, getHeight() - getPaddingBottom() - textPx(2f), legend.getTextSize(), s.getColor(), Paint.Align.LEFT);
                x += paint.measureText(label) + legend.getXEntrySpace() * 4;
            }
        }
    }

    private void drawSet(Canvas canvas, RectF p, LineDataSet set) {
        List<Entry> values = set.getValues();
        int shown = Math.max(1, Math.round(values.size() * phaseX));
        Path path = new Path();
        for (int i = 0; i < shown; i++) {
            Entry e = values.get(i);
            if (i == 0) path.moveTo(px(p, e.getX()), py(p, e.getY()));
            else path.lineTo(px(p, e.getX()), py(p, e.getY()));
        }
        if (set.isDrawFilledEnabled() && shown > 1) {
            float fillY = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : minY();
            Path fill = new Path(path);
            fill.lineTo(px(p, values.get(shown - 1).getX()), py(p, fillY));
            fill.lineTo(px(p, values.get(0).getX()), py(p, fillY));
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(0f);
        for (int i = 0; i < shown; i++) {
            Entry e = values.get(i);
            float x = px(p, e.getX()), y = py(p, e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                // Circles are solid here; MPAndroidChart by default punches a hole in each circle.
                canvas.drawCircle(x, y, set.getCircleRadius() * getResources().getDisplayMetrics().density, paint);
            }
            if (set.isDrawValuesEnabled()) {
                text(canvas, set.formatValue(e.getY()), x, y - textPx(6f), set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
            }
        }
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void text(Canvas canvas, String s, float x, float y, float size, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(textPx(size));
        paint.setTextAlign(align);
        canvas.drawText(s, x, y, paint);
    }

    /** The entry of the first data set nearest to the touched x. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF p = plot();
        if (!p.contains(x, y)) return null;
        // Only the first data set is searched; MPAndroidChart looks for the nearest entry across
        // all sets.
        LineDataSet set = (LineDataSet) data.getDataSetByIndex(0);
        Entry best = null;
        for (Entry e : set.getValues()) if (best == null || Math.abs(px(p, e.getX()) - x) < Math.abs(px(p, best.getX()) - x)) best = e;
        return best == null ? null : new Highlight(best.getX(), best.getY(), 0);
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        for (Entry e : ((LineDataSet) data.getDataSetByIndex(h.getDataSetIndex())).getValues()) if (e.getX() == h.getX()) return e;
        return null;
    }
}

// Stand-in for MPAndroidChart (not served): keeps the data the app gives it and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import java.util.List;

/** Slices in proportion to the entries' values, with a hole, a centre text and a legend of the slice labels. */
public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float rotationAngle = 270f;
    /**
     * Stored only: touching this stub never spins the pie, while MPAndroidChart lets a drag rotate
     * it when this is on.
     */
    private boolean rotationEnabled = true;
    /**
     * Never read here, so values stay raw; MPAndroidChart turns them into percentages of the total
     * when this is on.
     */
    private boolean usePercentValues;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 10f;
    private boolean drawEntryLabels = true;
    private boolean drawSlicesUnderHole;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public CharSequence getCenterText() { return centerText; }

    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }

    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }

    public boolean isDrawHoleEnabled() { return drawHoleEnabled; }

    public void setDrawHoleEnabled(boolean enabled) { drawHoleEnabled = enabled; }

    public void setHoleColor(int color) { holeColor = color; }

    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    public float getTransparentCircleRadius() { return transparentCircleRadius; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }

    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }

    public float getRotationAngle() { return rotationAngle; }

    public void setRotationAngle(float angle) { rotationAngle = angle; }

    public boolean isRotationEnabled() { return rotationEnabled; }

    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public void setEntryLabelColor(int color) { entryLabelColor = color; }

    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    public void setDrawSlicesUnderHole(boolean enabled) { drawSlicesUnderHole = enabled; }

    private float total() {
        float sum = 0f;
        for (PieEntry e : data.getDataSet().getValues()) sum += e.getValue();
        return sum;
    }

    private RectF circle() {
        RectF c = content();
        Legend legend = getLegend();
        if (legend.isEnabled() && legend.getForm() != Legend.LegendForm.NONE && legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            c.right -= c.width() * 0.35f;
        }
        float r = Math.min(c.width(), c.height()) / 2f;
        return new RectF(c.centerX() - r, c.centerY() - r, c.centerX() + r, c.centerY() + r);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        List<PieEntry> values = set.getValues();
        float total = total();
        RectF oval = circle();
        float angle = rotationAngle;
        for (int i = 0; i < values.size(); i++) {
            float sweep = total == 0 ? 0 : values.get(i).getValue() / total * 360f * phaseY;
            RectF o = new RectF(oval);
            if (highlighted != null && (int) highlighted.getX() == i) o.inset(-set.getSelectionShift() / 2, -set.getSelectionShift() / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(o, angle, sweep, true, paint);
            // Only entry labels are drawn on slices; the entry values, which MPAndroidChart also
            // draws by default, never appear.
            if (drawEntryLabels) {
                double mid = Math.toRadians(angle + sweep / 2);
                float r = oval.width() / 2f * (drawHoleEnabled ? (1 + holeRadius / 100f) / 2f : 0.6f);
                paint.setColor(entryLabelColor);
                paint.setTextSize(textPx(entryLabelTextSize));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(values.get(i).getLabel(), oval.centerX() + (float) Math.cos(mid) * r, oval.centerY() + (float) Math.sin(mid) * r, paint);
            }
            angle += sweep;
        }
        if (drawHoleEnabled) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2f * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2f * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(textPx(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float y = oval.centerY() - (lines.length - 1) * textPx(7f);
            for (String line : lines) { canvas.drawText(line, oval.centerX(), y, paint); y += textPx(14f); }
        }
        Legend legend = getLegend();
        if (legend.isEnabled() && legend.getForm() != Legend.LegendForm.NONE) {
            // The legend is always a column right of the pie, whatever its orientation and
            // alignments, which MPAndroidChart honours.
            float x = oval.right + textPx(12f);
            float y = oval.centerY() - values.size() * textPx(legend.getTextSize() + 4f) / 2f;
            for (int i = 0; i < values.size(); i++) {
                paint.setColor(set.getColor(i));
                float s = textPx(legend.getFormSize());
                // Every form other than CIRCLE, LINE included, is drawn as a square here.
                if (legend.getForm() == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + s / 2, y - s / 2, s / 2, paint);
                else canvas.drawRect(x, y - s, x + s, y, paint);
                paint.setColor(legend.getTextColor());
                paint.setTextSize(textPx(legend.getTextSize()));
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(values.get(i).getLabel(), x + s * 1.5f, y, paint);
                y += textPx(legend.getTextSize() + 4f);
            }
        }
    }

    /** The slice under the touch point: Highlight.x is its index. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF oval = circle();
        float dx = x - oval.centerX(), dy = y - oval.centerY();
        if (Math.hypot(dx, dy) > oval.width() / 2f) return null;
        float a = (float) Math.toDegrees(Math.atan2(dy, dx));
        float rel = ((a - rotationAngle) % 360f + 360f) % 360f;
        List<PieEntry> values = data.getDataSet().getValues();
        float total = total(), acc = 0f;
        for (int i = 0; i < values.size(); i++) {
            acc += total == 0 ? 0 : values.get(i).getValue() / total * 360f;
            if (rel <= acc) return new Highlight(i, values.get(i).getValue(), 0);
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        return data.getDataSet().getEntryForIndex((int) h.getX());
    }
}

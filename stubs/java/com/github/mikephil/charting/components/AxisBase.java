// Stand-in for MPAndroidChart (not served): keeps the data the app gives it and draws it plainly.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** An axis: its line, grid, labels (count and formatter) and a fixed minimum if one is set. */
public class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean gridDashed;
    private int axisLineColor = 0xFF999999;
    private int labelCount = 6;
    private float granularity = 1f;
    private boolean forceLabels;
    private Float axisMinimum;
    private ValueFormatter valueFormatter;

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isGridDashedLineEnabled() { return gridDashed; }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { gridDashed = true; }

    public int getAxisLineColor() { return axisLineColor; }

    public void setAxisLineColor(int color) { axisLineColor = color; }

    /** The smallest step between two labels. */
    public float getGranularity() { return granularity; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public int getLabelCount() { return labelCount; }

    public void setLabelCount(int count) { setLabelCount(count, false); }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public boolean isForceLabelsEnabled() { return forceLabels; }

    /** The fixed minimum, or 0 when the chart chooses it. */
    public float getAxisMinimum() { return axisMinimum == null ? 0f : axisMinimum; }

    public boolean hasAxisMinimum() { return axisMinimum != null; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    /** The label drawn at an axis position, with the decimals that the step between two labels needs (at most 3). */
    public String getFormattedLabel(float value, float step) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value);
        int decimals = 0;
        while (decimals < 3 && Math.abs(step * Math.pow(10, decimals) - Math.rint(step * Math.pow(10, decimals))) > 1e-3) decimals++;
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}

// Stand-in for MPAndroidChart (not served): keeps the data the app gives it and draws it plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart, with the smallest and largest values over all of them. */
public class ChartData<T> {
    protected final List<T> dataSets;
    private float yMin;
    private float yMax;
    private float xMin;
    private float xMax;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() { return dataSets.size(); }

    public T getDataSetByIndex(int index) { return dataSets.get(index); }

    public List<T> getDataSets() { return dataSets; }

    /** Recomputes the bounds after entries changed. */
    public void notifyDataChanged() {
        yMin = Float.MAX_VALUE; yMax = -Float.MAX_VALUE; xMin = Float.MAX_VALUE; xMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Object o : ((DataSet<?>) set).getValues()) {
                Entry e = (Entry) o;
                yMin = Math.min(yMin, e.getY()); yMax = Math.max(yMax, e.getY());
                xMin = Math.min(xMin, e.getX()); xMax = Math.max(xMax, e.getX());
            }
        }
    }

    public float getYMin() { return yMin; }

    public float getYMax() { return yMax; }

    public float getXMin() { return xMin; }

    public float getXMax() { return xMax; }

    public void setValueTextSize(float size) { for (T s : dataSets) ((DataSet<?>) s).setValueTextSize(size); }

    public void setValueTextColor(int color) { for (T s : dataSets) ((DataSet<?>) s).setValueTextColor(color); }

    public void setDrawValues(boolean enabled) { for (T s : dataSets) ((DataSet<?>) s).setDrawValues(enabled); }

    public void setValueFormatter(ValueFormatter f) { for (T s : dataSets) ((DataSet<?>) s).setValueFormatter(f); }
}

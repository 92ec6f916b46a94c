// Stand-in for the marker view of MPAndroidChart's example app (not served): shows the selected entry's value in
// the first TextView of the app's marker layout.
package com.xxmassdeveloper.mpchartexample.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MyMarkerView extends MarkerView {
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        TextView content = firstText(this);
        if (content != null) {
            float y = e.getY();
            content.setText(y == (int) y ? String.valueOf((int) y) : String.valueOf(y));
        }
        super.refreshContent(e, highlight);
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}

// Stand-in for MPAndroidChart (not served): keeps the data the app gives it and draws it plainly.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** The colour of a "#rrggbb" or "#aarrggbb" string. */
    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }
}

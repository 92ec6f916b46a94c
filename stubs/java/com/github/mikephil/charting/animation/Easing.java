// Stand-in for MPAndroidChart (not served): keeps the data the app gives it and draws it plainly.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {}

    public static final EasingFunction Linear = new LinearInterpolator()::getInterpolation;
    public static final EasingFunction EaseInOutQuad = new AccelerateDecelerateInterpolator()::getInterpolation;
}

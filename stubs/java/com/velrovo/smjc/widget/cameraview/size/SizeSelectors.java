/* Stand-in for the camera device behind the project's vendored CameraView fork (widget.cameraview, source absent): no camera
 * hardware here, so a take-picture or record call hands back a plain image or media file made on the spot, through the
 * same CameraListener; written from the calls in this project. */
package com.velrovo.smjc.widget.cameraview.size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SizeSelectors {

    /** Sizes whose width/height ratio lies within delta of the given ratio. */
    public static SizeSelector aspectRatio(AspectRatio ratio, float delta) {
        final float target = ratio.toFloat();
        return source -> {
            List<Size> out = new ArrayList<>();
            for (Size s : source) {
                if (Math.abs((float) s.getWidth() / s.getHeight() - target) <= delta + 0.0001f) out.add(s);
            }
            return out;
        };
    }

    /** All sizes, the biggest area first. */
    public static SizeSelector biggest() {
        return source -> {
            List<Size> out = new ArrayList<>(source);
            Collections.sort(out, (a, b) -> Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight()));
            return out;
        };
    }

    /** Applies each selector to what the previous one kept. */
    public static SizeSelector and(SizeSelector... selectors) {
        return source -> {
            List<Size> out = source;
            for (SizeSelector s : selectors) out = s.select(out);
            return out;
        };
    }

    /** The result of the first selector that keeps anything. */
    public static SizeSelector or(SizeSelector... selectors) {
        return source -> {
            List<Size> out = new ArrayList<>();
            for (SizeSelector s : selectors) {
                out = s.select(source);
                if (!out.isEmpty()) break;
            }
            return out;
        };
    }
}

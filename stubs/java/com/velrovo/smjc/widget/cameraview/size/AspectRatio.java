/* Stand-in for the camera device behind the project's vendored CameraView fork (widget.cameraview, source absent): no camera
 * hardware here, so a take-picture or record call hands back a plain image or media file made on the spot, through the
 * same CameraListener; written from the calls in this project. */
package com.velrovo.smjc.widget.cameraview.size;

public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public float toFloat() { return (float) x / y; }
}

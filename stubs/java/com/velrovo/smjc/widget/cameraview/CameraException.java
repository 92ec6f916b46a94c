/* Stand-in for the camera device behind the project's vendored CameraView fork (widget.cameraview, source absent): no camera
 * hardware here, so a take-picture or record call hands back a plain image or media file made on the spot, through the
 * same CameraListener; written from the calls in this project. */
package com.velrovo.smjc.widget.cameraview;

public class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }
}

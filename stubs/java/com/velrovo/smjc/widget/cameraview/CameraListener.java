/* Stand-in for the camera device behind the project's vendored CameraView fork (widget.cameraview, source absent): no camera
 * hardware here, so a take-picture or record call hands back a plain image or media file made on the spot, through the
 * same CameraListener; written from the calls in this project. */
package com.velrovo.smjc.widget.cameraview;

/** Camera callbacks; each is a no-op unless overridden. */
public abstract class CameraListener {
    public void onCameraError(CameraException exception) {}

    public void onPictureTaken(PictureResult result) {}

    public void onVideoTaken(VideoResult result) {}

    public void onVideoRecordingStart() {}

    public void onVideoRecordingEnd() {}
}

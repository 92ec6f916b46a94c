package com.velrovo.smjc.widget.views.MonitorCamera

import android.view.View
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.widget.cameraview.controls.Mode
import kotlinx.android.synthetic.main.layout_monitor_camera.view.*

/**
 * The main shutter of MonitorCameraView. A tap within interval ms of the last one on view is
 * dropped. A shot or a recording starts only when the screen says its fields allow it (isCanCapture). What a tap does
 * follows the camera's mode: a picture, start or stop of a video, start or
 * stop of a sound recording, start or stop of a live session.
 */
class SingleClickListener(
    private val view: View,
    private val interval: Long,
    private val cameraView: MonitorCameraView
) : View.OnClickListener {

    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick < interval) return
        lastClick = now
        cameraView.isDetail = false
        when (cameraView.camera.mode) {
            Mode.PICTURE -> if (!cameraView.isTaking() && cameraView.cameraListener.isCanCapture()) cameraView.camera.takePicture()
            Mode.VIDEO -> if (cameraView.isRecording()) {
                cameraView.camera.stopVideo()
            } else if (cameraView.cameraListener.isCanCapture()) {
                // The same time names the video in filesDir and its copy under DCIM/Camera.
                cameraView.videoTime = now.toString()
                cameraView.camera.takeVideo(cameraView.initStartRecordingPath(view.context, cameraView.videoTime))
            }
            Mode.AUDIO -> if (EventKey.audioRecord || cameraView.cameraListener.isCanCapture()) cameraView.audio()
            Mode.LIVE -> cameraView.live()
            else -> {}
        }
    }
}

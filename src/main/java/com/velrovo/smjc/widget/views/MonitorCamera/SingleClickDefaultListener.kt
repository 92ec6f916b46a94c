package com.velrovo.smjc.widget.views.MonitorCamera

import android.view.View
import kotlinx.android.synthetic.main.layout_monitor_camera.view.*

/**
 * The detail-shot button of MonitorCameraView: takes a picture that is handed on as a detail
 * (also while a video is being recorded). A tap within interval ms of the last one on view is
 * dropped, and so is a tap while a picture is still being taken.
 */
class SingleClickDefaultListener(
    private val view: View,
    private val interval: Long,
    private val cameraView: MonitorCameraView
) : View.OnClickListener {

    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick < interval || cameraView.isTaking()) return
        lastClick = now
        cameraView.isDetail = true
        cameraView.camera.takePicture()
    }
}

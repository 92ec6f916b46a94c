package com.velrovo.smjc.widget.views.camera

import android.view.View
import java.io.File

/**
 * What MonitorCameraView reports to the screen that hosts it: taps on its controls, capture results and errors.
 */
interface MonitorCameraListener {
    fun onCameraClick(view: View)
    fun onCameraError(videoCaptureError: Int, message: String?, cause: Throwable?)
    /** Asked before a shot: false when the screen's required fields are not filled in yet. */
    fun isCanCapture(): Boolean
    fun captureSuccess(file: File, is_fix: Boolean)
    fun recordStart()
    fun recordFinish()
    fun recordSuccess(file: File, isFixed: Boolean, fileTime: String)
    fun audioSuccess(file: File, is_fix: Boolean, fileTime: String)
    fun startLive()
    fun stopLive()
}

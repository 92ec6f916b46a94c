/*
 * Contract for a camera capture screen, adding save, display, upload, failure and token-refresh
 * handlers to BaseView.
 */
package com.velrovo.smjc.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel

interface CameraCaptureView : BaseView {
    fun onMainSaveSuccess(model: MonitorModel)
    fun onDetailSaveSuccess(model: MonitorDetailModel)
    fun setCaptureDisplay(model: MonitorModel)
    fun onUpLoadSuccess(msg: String)
    /**
     * Callers who leave out isUpload must name the error argument, as onFailed(error = msg).
     */
    fun onFailed(isUpload: Boolean = false, error: String)
    fun onTokenRefresh(isUpload: Boolean)
}

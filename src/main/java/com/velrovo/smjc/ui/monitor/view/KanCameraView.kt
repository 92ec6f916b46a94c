/*
 * Callbacks for a camera capture screen: token refresh and failure flagged by whether an upload
 * was running, saved main and detail records, id list results, capture display, and per-stream
 * upload outcomes.
 */
package com.velrovo.smjc.ui.monitor.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel

interface KanCameraView : BaseView {
    fun onTokenRefresh(isUpload: Boolean)

    fun onidListSuccess(id: Long, msg: String)

    fun onDetailSaveSuccess(model: MonitorDetailModel)

    fun onFailed(isUpload: Boolean = false, error: String)

    fun onMainSaveSuccess(model: MonitorModel, msg: String)

    fun setCaptureDisplay(model: MonitorModel)

    fun uploadBack(url: String, streamName: String)

    fun uploadErrorBack(url: String, streamName: String)
}

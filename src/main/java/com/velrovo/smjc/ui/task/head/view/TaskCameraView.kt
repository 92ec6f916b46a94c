/*
 * Callbacks a camera task presenter uses to report saved main and detail records, a list id, token
 * refreshes and failures.
 */
package com.velrovo.smjc.ui.task.head.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel

interface TaskCameraView : BaseView {
    fun onMainSaveSuccess(mfid: MonitorModel)

    fun onDetailSaveSuccess(detailModel: MonitorDetailModel)

    fun onidListSuccess(id: Long)

    fun onTokenRefresh(isUpload: Boolean)

    fun setCaptureDisplay(mfid: MonitorModel)

    /**
     * Callers must pass msg; isUpload defaults to false.
     */
    fun onFailed(isUpload: Boolean = false, msg: String)
}

/*
 * Callbacks through which album moving reports a failure or a saved main monitor record.
 */
package com.velrovo.smjc.ui.monitor.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorModel

interface AlbumMoveView : BaseView {

    fun onFailed(isUpload: Boolean = false, error: String)

    fun onMainSaveSuccess(model: MonitorModel)
}

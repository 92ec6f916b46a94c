/*
 * Declares load, upload, token-refresh and failure handlers, and both onUpLoadSuccess and onFailed
 * carry ids as mutable String lists, not the Long ids used by FileUploadView.
 */
package com.velrovo.smjc.view.drafit

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorModel

interface DraftListView : BaseView {
    fun onLoadData(data: MutableList<MonitorModel>)
    fun onUpLoadSuccess(isOneKey: Boolean, msg: String, uploadIds: MutableList<String>)
    fun onTokenRefresh()
    fun onFailed(error: String, uploadIds: MutableList<String>)
}

/*
 * Callbacks for the main snap box screen: loaded monitor list, upload success or failure with the
 * upload list, and token refresh.
 */
package com.velrovo.smjc.ui.task.head.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorModel

interface TaskMainSnapBoxView : BaseView {
    fun onLoadData(list: List<MonitorModel>)

    fun onUpLoadSuccess(isOnKey: Boolean, msg: String, uplad: MutableList<String>)

    fun onFailed(msg: String, uplad: MutableList<String>)

    fun onTokenRefresh()
}

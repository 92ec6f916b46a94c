/*
 * Callbacks for the snap box screen: loaded monitors, upload success or failure carrying the
 * upload list, and token refresh.
 */
package com.velrovo.smjc.ui.task.head.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorModel

interface TaskSnapBoxView : BaseView {
    fun onLoadData(list: List<MonitorModel>)

    fun onUpLoadSuccess(isOnKey: Boolean, msg: String, uplad: MutableList<String>)

    fun onFailed(msg: String, uplad: MutableList<String>)

    fun onTokenRefresh()
}

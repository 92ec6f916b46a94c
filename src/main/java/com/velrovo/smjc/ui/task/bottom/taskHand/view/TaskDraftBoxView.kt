/*
 * Callbacks a presenter uses to hand MonitorModel lists to its view, plus a parameterless
 * onTokenRefresh notice.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.localmodel.MonitorModel

interface TaskDraftBoxView:BaseView {
    fun onLoadData(data:List<MonitorModel>):Unit
    fun onTokenRefresh():Unit
}

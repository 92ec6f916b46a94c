/*
 * Declares handlers for TaskInfoModel and TaskTopModel data, an applySuccess message, token
 * refresh through onTokenRefresh, and failure text.
 */
package com.velrovo.smjc.view.home

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskInfoModel
import com.velrovo.smjc.model.response.TaskTopModel

interface TaskView : BaseView {
    fun onSuccess(data: TaskInfoModel)

    fun onChartsSuccess(data: TaskTopModel)

    fun applySuccess(msg: String)

    fun onTokenRefresh()

    fun onFailed(error: String)
}

/*
 * Declares the results the full-time tab's presenter hands back to its screen. The list callbacks
 * carry the task rows to show, and onFailed carries the error text.
 */
package com.velrovo.smjc.ui.main.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.GroupLordModel
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.model.response.TaskInfoModel

/** The full-time tab: its task info, marked places, followed and grouped tasks. */
interface FullTimeView : BaseView {
    fun onSuccess(data: TaskInfoModel)
    fun onSuccessalone(data: TaskInfoModel)
    fun onAddmark(data: List<TaskAdvertMonitorItem>)
    fun onLoadData(data: List<TaskAdvertMonitorItem>)
    fun onLoadMore(data: List<TaskAdvertMonitorItem>)
    fun onFollowSuccess(data: List<TaskAdvertMonitorItem>, is_follow: Int)
    fun onExitgroup(data: List<TaskAdvertMonitorItem>)
    fun onDetailData(data: GroupLordModel)
    fun applySuccess(msg: String)
    fun onFailed(error: String)
}

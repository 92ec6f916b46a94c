/*
 * Callbacks for a monitored-task list: first load, appended page, a follow change carrying
 * is_follow, and a failure message.
 */
package com.velrovo.smjc.ui.fulltime.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem

interface FTAttentionTaskView: BaseView {
    fun onLoadData(data: MutableList<TaskAdvertMonitorItem>)
    fun onLoadMore(data: MutableList<TaskAdvertMonitorItem>)

    //关注任务监听
    fun onSuccess(data: MutableList<TaskAdvertMonitorItem>, is_follow: Int)
    fun onFailed(error: String)
}

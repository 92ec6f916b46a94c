/*
 * Callback contract for a paged list of the same TaskAdvertMonitorItem type used by the monitor
 * list. Here first and further pages come as mutable lists, and errors as strings.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem

interface TaskSpecialSurveyView : BaseView {

    /**
     * OnLoadData
     *
     * @param data
     */
    fun onLoadData(data: MutableList<TaskAdvertMonitorItem>)

    /**
     * OnLoadMore
     *
     * @param data
     */
    fun onLoadMore(data: MutableList<TaskAdvertMonitorItem>)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

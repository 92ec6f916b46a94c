/*
 * Callback contract for a paged list of TaskAdvertMonitorItem: onLoadData takes the first page,
 * onLoadMore a further page, and onFailed an error string.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem

interface TaskAdvertMonitorView : BaseView {

    /**
     * OnLoadData
     *
     * @param data
     */
    fun onLoadData(data: List<TaskAdvertMonitorItem>)

    /**
     * LoadMore
     *
     * @param data
     */
    fun onLoadMore(data: List<TaskAdvertMonitorItem>)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

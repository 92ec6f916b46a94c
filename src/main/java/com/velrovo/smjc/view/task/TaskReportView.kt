/*
 * Callback contract for a paged report list. The first page arrives as a whole
 * TaskReportListModel, later pages only as mutable lists of TaskReportItem, and errors as strings.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskReportItem
import com.velrovo.smjc.model.response.TaskReportListModel

interface TaskReportView : BaseView {

    /**
     * OnLoadData
     *
     * @param data
     */
    fun onLoadData(data: TaskReportListModel)

    /**
     * LoadMore
     *
     * @param list
     */
    fun onLoadMore(list: MutableList<TaskReportItem>)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

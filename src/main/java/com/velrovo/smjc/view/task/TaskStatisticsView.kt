/*
 * Callback contract that delivers a TaskStatisticsHeaderModel on success or an error string on
 * failure.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskStatisticsHeaderModel

interface TaskStatisticsView : BaseView {

    /**
     * OnHeaderSuccess
     *
     * @param data
     */
    fun onHeaderSuccess(data: TaskStatisticsHeaderModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

/*
 * Callback contract for statistics fed by two separate results, a TaskStatisticsMediaModel and a
 * TaskStatisticsMonthModel, each with its own success callback. Both share one onFailed.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskStatisticsMediaModel
import com.velrovo.smjc.model.response.TaskStatisticsMonthModel

interface TaskStatisticsAdvertView : BaseView {

    /**
     * OnMediaSuccess
     *
     * @param data
     */
    fun onMediaSuccess(data: TaskStatisticsMediaModel)

    /**
     * OnMonthSuccess
     *
     * @param data
     */
    fun onMonthSuccess(data: TaskStatisticsMonthModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

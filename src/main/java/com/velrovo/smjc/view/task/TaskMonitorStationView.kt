/*
 * Callback contract whose one callback delivers a TaskStationHeaderModel. It declares no failure
 * callback.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskStationHeaderModel

interface TaskMonitorStationView : BaseView {

    /**
     * OnSuccess
     *
     * @param data
     */
    fun onSuccess(data: TaskStationHeaderModel)



}

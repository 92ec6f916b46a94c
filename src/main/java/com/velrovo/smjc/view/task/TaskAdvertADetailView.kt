/*
 * Callback contract that receives a TaskAdvertDetailModel on success or an error string on
 * failure.
 */
package com.velrovo.smjc.view.task

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.TaskAdvertDetailModel

interface TaskAdvertADetailView : BaseView {

    /**
     * OnSuccess
     *
     * @param data
     */
    fun onSuccess(data: TaskAdvertDetailModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

}

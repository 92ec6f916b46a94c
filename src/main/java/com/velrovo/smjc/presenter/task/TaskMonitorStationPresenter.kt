/*
 * Requests the station header info through HttpUtils and passes the parsed TaskStationHeaderModel
 * to the view's onSuccess.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskStationHeaderModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskMonitorStationView

class TaskMonitorStationPresenter : BasePresenter<TaskMonitorStationView>() {


    /**
     * Only a successful response reaches the view. If mView is null when the result arrives, the
     * result is dropped.
     */
    fun getTaskStationHeaderInfo() {
        HttpUtils.getTaskStationHeaderInfo(object : ResponseListener<TaskStationHeaderModel> {
            override fun onSuccess(data: TaskStationHeaderModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
            }

            override fun onTokenRefresh() {
            }
        }
        )
    }
}

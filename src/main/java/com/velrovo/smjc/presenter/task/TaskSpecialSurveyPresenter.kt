/*
 * Loads paged special survey entries for one ts_id and passes each page's list to
 * TaskSpecialSurveyView, with errors going to onFailed.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskAdvertMonitorModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskSpecialSurveyView

class TaskSpecialSurveyPresenter : BasePresenter<TaskSpecialSurveyView>() {
    fun getTaskSpecialSurvey(ts_id: Int, page: Int, pageSize: Int) {
        // Results arrive as TaskAdvertMonitorModel, and only its list is forwarded to the view.
        HttpUtils.getTaskSpecialSurvey(ts_id, page, pageSize,
            object : ResponseListener<TaskAdvertMonitorModel> {
                override fun onSuccess(data: TaskAdvertMonitorModel, msg: String) {
                    // Page 1 replaces the view's data, and any other value, 0 included, appends,
                    // so page numbers are expected to start at 1.
                    if (page == 1) {
                            mView?.onLoadData(data.list.toMutableList())
                        } else {
                            mView?.onLoadMore(data.list.toMutableList())
                        }
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                }

            })
    }
}

/*
 * Requests the detail of one advert task by its id and gives the whole response model to the view,
 * or the error text on failure.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskAdvertDetailModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskAdvertADetailView

class TaskAvertADetailPresenter : BasePresenter<TaskAdvertADetailView>() {

    fun getTaskOutSideDetail(tft_id: Int) {
        HttpUtils.getTaskOutSideDetail(tft_id, object : ResponseListener<TaskAdvertDetailModel> {
            override fun onSuccess(data: TaskAdvertDetailModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // A token refresh produces no callback to the view.
            override fun onTokenRefresh() {

            }
        })
    }
}

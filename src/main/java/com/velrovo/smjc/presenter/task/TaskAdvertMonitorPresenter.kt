/*
 * Fetches one page of advert monitor records and sends the list either to a fresh load or to an
 * append, depending on the page number; a failure reaches the view as an error string.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskAdvertMonitorModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskAdvertMonitorView

class TaskAdvertMonitorPresenter : BasePresenter<TaskAdvertMonitorView>() {

    fun getTaskAdvertMonitor(ts_id: Int, search: String, page: Int, pageSize: Int) {
        HttpUtils.getTaskAdvertMonitor(ts_id, search, page, pageSize, object : ResponseListener<TaskAdvertMonitorModel> {
            override fun onSuccess(data: TaskAdvertMonitorModel, msg: String) {
                // Only page 1 replaces the shown list, and any other value goes to onLoadMore:
                // page 2, and also page 0, is treated as more data.
                if (page == 1) {
                    mView?.onLoadData(data.list)
                } else {
                    mView?.onLoadMore(data.list)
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

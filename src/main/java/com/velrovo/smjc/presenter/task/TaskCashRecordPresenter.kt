/*
 * Loads pages of cash-out records and delivers them by page: the first page also carries the price
 * field of the response, and later pages only add rows.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskCashRecordModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskCashRecordView

class TaskCashRecordPresenter : BasePresenter<TaskCashRecordView>() {

    fun getCashRecordList(page: Int, pagesize: Int) {
        HttpUtils.getCashRecordList(page, pagesize, object : ResponseListener<TaskCashRecordModel> {
            override fun onSuccess(data: TaskCashRecordModel, msg: String) {
                // data.price is passed only with page 1; page 3, for example, calls onLoadMore
                // with the list alone. toMutableList gives the view its own mutable copy of the
                // rows.
                if (page == 1) {
                    mView?.onLoadData(data.list.toMutableList(), data.price)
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

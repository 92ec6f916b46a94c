/*
 * Loads paged revenue records through HttpUtils.getRevenueRecordList and forwards them to
 * TaskRevenueRecordView, with errors going to onFailed.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskRevenueRecordModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskRevenueRecordView

class TaskRevenueRecordPresenter : BasePresenter<TaskRevenueRecordView>() {


    /**
     * Requests the revenue record list for the given page and page size.
     */
    fun getTaskSettleMentInfo(page: Int, pagesize: Int) {
        HttpUtils.getRevenueRecordList(page, pagesize,
            object : ResponseListener<TaskRevenueRecordModel> {
                override fun onSuccess(data: TaskRevenueRecordModel, msg: String) {
                    // Only page 1 also supplies data.price and data.alipay along with the list.
                    // Any other page, including 0, appends the list alone through onLoadMore.
                    if (page == 1) {
                        mView?.onLoadData(data.list.toMutableList(), data.price, data.alipay)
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

/*
 * Loads the profit list and the modify list through HttpUtils and forwards the results to
 * TaskProfitListView. Each call passes the search text along and tells the view whether it was
 * non-empty, so the view can tell search results from a plain listing. Errors from either request
 * go to onFailed.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.TaskModifyModel
import com.velrovo.smjc.model.response.TaskProfitListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskProfitListView

class TaskProfitListPresenter : BasePresenter<TaskProfitListView>() {

    fun getTaskProfitList(
        origin_type: Int,
        page: Int,
        pagesize: Int,
        status: Int,
        search: String = ""
    ) {
        HttpUtils.getTaskProfitList(origin_type, page, pagesize, status, search,
            object : ResponseListener<TaskProfitListModel> {
                override fun onSuccess(data: TaskProfitListModel, msg: String) {
                    // Page 1 replaces the data through onLoadData, and any other page number,
                    // including 0, appends through onLoadMore.
                    if (page == 1) {
                        // toMutableList builds a new mutable list from data.list for the view.
                        mView?.onLoadData(search.isNotEmpty(), data.list.toMutableList())
                    } else {
                        mView?.onLoadMore(search.isNotEmpty(), data.list.toMutableList())
                    }
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {

                }

            })
    }

    /**
     * HttpUtils.getModifylist takes search before origin_type, so the argument order differs from
     * this signature. When search is omitted it is empty, and the view receives false.
     */
    fun getModifylist(status: Int, origin_type: Int, search: String = "", type: Int = 0) {
        HttpUtils.getModifylist(status, search, origin_type, type,
            object : ResponseListener<TaskModifyModel> {
                override fun onSuccess(data: TaskModifyModel, msg: String) {
                    mView?.onSuccessRevise(search.isNotEmpty(), data)
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {

                }

            })
    }


}

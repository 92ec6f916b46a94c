/*
 * Drives the monitor list screen: paged loading of monitored items, a guide request, and removal
 * of a single item. Page 1 replaces the list while later pages append to it. The cancel call
 * carries the row position through to its success callback, so the view can update that row.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.MonitorListItem
import com.velrovo.smjc.model.response.MonitorListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.monitor.MonitorListView

class MonitorListPresenter : BasePresenter<MonitorListView>() {

    //获取监控列表
    fun getMonitorList(
        page: Int,
        pageSize: Int,
        region_name: String = "成都"
    ) {
        // If the caller omits region_name, the default city literal is sent.
        HttpUtils.getMonitorList(
            page,
            pageSize,
            region_name,
            object : ResponseListener<MonitorListModel> {
                override fun onSuccess(data: MonitorListModel, msg: String) {
                    // The page number picks the callback. For example, page 1 goes to onLoadData
                    // as a fresh list, while page 3 goes to onLoadMoreData.
                    if (page == 1) {
                        mView?.onLoadData(data)
                    } else {
                        mView?.onLoadMoreData(data)
                    }
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)

                }

                override fun onTokenRefresh() {
                    mView?.onRefreshToken()
                }

            })
    }

    fun gethotnull() {
        // On success the whole model goes to onHobbyGuideSuccess, and errors share the list's
        // onFailed path.
        HttpUtils.gethotnull(object : ResponseListener<HobbyHotModel> {
            override fun onSuccess(data: HobbyHotModel, msg: String) {
                mView?.onHobbyGuideSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }

        })
    }


    fun cancelMonitor(item: MonitorListItem?, position: Int, is_add: Int = 0) {
        mView?.showLoading("请求中")
        // One endpoint serves both adding and cancelling, and is_add defaults to 0 for this call.
        // position is not sent; it is only echoed back in onCancelSuccess.
        HttpUtils.addAndCancelMonitor(
            item!!.goods_name,
            item.industry_id,
            is_add,
            object : ResponseListener<Any> {
                override fun onSuccess(data: Any, msg: String) {
                    mView?.onCancelSuccess(position, msg)
                    // In every branch, hideLoading runs after the result callback.
                    mView?.hideLoading()
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                    mView?.hideLoading()

                }

                override fun onTokenRefresh() {
                    mView?.onRefreshToken()
                    mView?.hideLoading()

                }

            })
    }


}

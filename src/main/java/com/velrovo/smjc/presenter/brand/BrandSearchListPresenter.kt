/*
 * Loads paged brand search results and toggles monitoring for one result row. getSearchList picks
 * the view callback from request.page, so the first page replaces the list and later pages append
 * to it. addAndCancelMonitor carries the row position through to onMonitorSuccess so the view
 * knows which row to update. Both methods wrap their request in showLoading and hideLoading and
 * route errors and token refreshes to the view.
 */
package com.velrovo.smjc.presenter.brand

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.BrandListRequest
import com.velrovo.smjc.model.response.BrandListItem
import com.velrovo.smjc.model.response.BrandListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.brand.BrandSearchListView

class BrandSearchListPresenter : BasePresenter<BrandSearchListView>() {
    fun getSearchList(request: BrandListRequest) {
        getMView()?.showLoading("加载中")
        HttpUtils.getSearchList(request, object : ResponseListener<BrandListModel> {
            override fun onSuccess(data: BrandListModel, msg: String) {
                getMView()?.hideLoading()
                // page is compared as a string. "1" goes to onLoadData, and any other value, such
                // as "2" or "01", goes to onLoadMoreData.
                if (request.page == "1") {
                    getMView()?.onLoadData(data)
                } else {
                    getMView()?.onLoadMoreData(data)
                }
            }

            override fun onError(error: String) {
                getMView()?.hideLoading()
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {
                getMView()?.hideLoading()
                getMView()?.onRefreshToken()
            }
        })
    }

    /**
     * position is not sent to the server. It only travels in the listener closure to tell the view
     * which row changed.
     */
    fun addAndCancelMonitor(item: BrandListItem?, position: Int, is_add: Int = 0) {
        getMView()?.showLoading("请求中")
        HttpUtils.addAndCancelMonitor(
            item?.goods_name.toString(),
            item?.industry_id.toString(),
            is_add, object : ResponseListener<Any> {
                override fun onSuccess(data: Any, msg: String) {
                    getMView()?.onMonitorSuccess(position,msg)
                    getMView()?.hideLoading()
                }

                override fun onError(error: String) {
                    getMView()?.onFailed(error)
                    getMView()?.hideLoading()
                }

                override fun onTokenRefresh() {
                    getMView()?.onRefreshToken()
                    getMView()?.hideLoading()
                }
            })
    }
}

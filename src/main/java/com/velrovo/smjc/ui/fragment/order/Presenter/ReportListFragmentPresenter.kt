/*
 * Fetches the report order list over HTTP and passes each response to the attached view. Both
 * methods call the same endpoint and share the same error and token-refresh handling. They differ
 * only in which view callback receives a successful result. Every callback goes through mView?, so
 * a response that arrives while no view is attached is ignored.
 */
package com.velrovo.smjc.ui.fragment.order.Presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.ROrderRequest
import com.velrovo.smjc.model.response.ReportOrderModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.fragment.order.view.ReportListFragmentView

class ReportListFragmentPresenter : BasePresenter<ReportListFragmentView>() {


    fun getOrderListFragment(request: ROrderRequest) {
        HttpUtils.getReportOrderList(request, object : ResponseListener<ReportOrderModel> {
            override fun onSuccess(data: ReportOrderModel, msg: String) {
                // A page above 1 means the result is appended through onLoadMoreData. Page 1 or
                // lower, including 0, replaces the list through onLoadData; for example, page 2
                // appends and page 1 reloads.
                if (request.page > 1) {
                    mView?.onLoadMoreData(data)
                } else {
                    mView?.onLoadData(data)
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

    fun getOrderListChange(request: ROrderRequest) {
        HttpUtils.getReportOrderList(request, object : ResponseListener<ReportOrderModel> {
            override fun onSuccess(data: ReportOrderModel, msg: String) {
                // The page number is not checked here, so every success goes to onChangeData
                // whatever page the request asks for.
                mView?.onChangeData(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                mView?.onRefreshToken()
            }
        })
    }
}

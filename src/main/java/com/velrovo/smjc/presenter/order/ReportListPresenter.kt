/*
 * Requests one page of report orders via HttpUtils and routes the result by page number. It shows
 * no loading indicator, so any refresh feedback is up to the view.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.ROrderRequest
import com.velrovo.smjc.model.response.ReportOrderModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.order.ReportListView

class ReportListPresenter : BasePresenter<ReportListView>() {

    //获取报告列表
    fun getReportList(request: ROrderRequest){
        HttpUtils.getReportOrderList(request, object : ResponseListener<ReportOrderModel> {
            override fun onSuccess(data: ReportOrderModel, msg: String) {
                // For example, request.page = 3 calls onLoadMoreData to append. page = 1, or any
                // value not above 1, calls onLoadData so the list starts over.
                if(request.page > 1){
                    getMView()?.onLoadMoreData(data)
                }else{
                    getMView()?.onLoadData(data)
                }

            }

            override fun onError(error: String) {
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {
                getMView()?.onRefreshToken()
            }

        })

    }

}

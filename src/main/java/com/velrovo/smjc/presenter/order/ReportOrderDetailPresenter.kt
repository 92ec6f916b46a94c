/*
 * Fetches one report's detail by order id and forwards the ReportDetailModel, error text or
 * token-expiry signal to the view. No loading indicator is shown or hidden around the request.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ReportDetailModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.order.ReportOrderDetailView

class ReportOrderDetailPresenter : BasePresenter<ReportOrderDetailView>(){

    //获取报告详情
    fun getReportDetail(order_id:Int){
        HttpUtils.getReportDetail(order_id, object : ResponseListener<ReportDetailModel> {
            override fun onSuccess(data: ReportDetailModel, msg: String) {
                // The msg from the server is ignored on success. Only the model is passed on.
                getMView()?.onSuccess(data)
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

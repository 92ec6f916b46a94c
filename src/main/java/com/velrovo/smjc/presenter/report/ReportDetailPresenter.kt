/*
 * Fetches one report's detail by a_id and passes the ReportListImageModel, the error text or the
 * token refresh to ReportDetailView, with no loading indicator.
 */
package com.velrovo.smjc.presenter.report

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ReportListImageModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.report.ReportDetailView

/**
 *
 *
 *
 *产品详情
 *
 */
class ReportDetailPresenter : BasePresenter<ReportDetailView>() {

    //获取详情
    fun reportDetail(a_id: Int) {
        HttpUtils.reportDetail(a_id, object : ResponseListener<ReportListImageModel> {
            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // The msg text is dropped; only the model reaches the view.
            override fun onSuccess(data: ReportListImageModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onTokenRefresh() {
                mView?.onRefreshToken()
            }


        })
    }


}

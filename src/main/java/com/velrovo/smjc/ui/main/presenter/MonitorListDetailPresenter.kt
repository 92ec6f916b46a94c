/*
 * Requests chart data for a keyword through HttpUtils.getEchart and passes the whole
 * MonitorListDetailModel to the view's onEchart, or the error text to onFailed. A token refresh
 * produces no view call at all.
 */
package com.velrovo.smjc.ui.main.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MonitorListDetailModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.main.view.MonitorListDetailView

class MonitorListDetailPresenter : BasePresenter<MonitorListDetailView>() {

    fun getEchart(keyword: String){
        HttpUtils.getEchart(keyword , object : ResponseListener<MonitorListDetailModel>{
            override fun onSuccess(data: MonitorListDetailModel, msg: String) {
                mView?.onEchart(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        } )
    }
}

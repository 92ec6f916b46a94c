/*
 * Fetches the self-monitor media list and hands the whole model to the view, or reports an error
 * or a token refresh.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MonitorMediaModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.monitor.MonitorSelfView

class MonitorSelfPresenter : BasePresenter<MonitorSelfView>() {


    fun getMonitorSelfList() {
        // No loading indicator is shown, so no outcome needs a hideLoading call.
        HttpUtils.getMonitorSelfList(object : ResponseListener<MonitorMediaModel> {
            override fun onSuccess(data: MonitorMediaModel, msg: String) {
                mView?.onSuccess(data)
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

/*
 * Requests gethotnull and hands the HobbyHotModel to the OpenVipView's general onSuccess, or the
 * error string to onFailed; with no attached view, either result is discarded.
 */
package com.velrovo.smjc.ui.other.guide.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.other.guide.view.OpenVipView

class OpenVipPresenter : BasePresenter<OpenVipView>() {

    fun gethotnull() {
        HttpUtils.gethotnull(object : ResponseListener<HobbyHotModel> {
            override fun onSuccess(data: HobbyHotModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // Token refresh triggers no view update.
            override fun onTokenRefresh() {}
        })
    }
}

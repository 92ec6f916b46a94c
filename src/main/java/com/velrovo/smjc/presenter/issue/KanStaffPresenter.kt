/*
 * Requests the staff info with no arguments. On success the whole KStaffInfoModel goes to the
 * view, and on failure the error text does. It shows no loading message, keeps no state, and does
 * nothing on token refresh.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KStaffInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KanStaffView

class KanStaffPresenter : BasePresenter<KanStaffView>() {

    fun getKStaffInfo() {
        HttpUtils.getKStaffInfo(object : ResponseListener<KStaffInfoModel> {
            override fun onSuccess(data: KStaffInfoModel, msg: String) {
                mView?.onSuccess(data)
            }
            override fun onError(error: String) {
                mView?.onFailed(error)
            }
            override fun onTokenRefresh() {

            }
        })
    }
}

/*
 * Sends an edited media parameter record to the server while the view shows a loading indicator,
 * then reports the server message or the error to KZMediaParamSettingView.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMediaParamInfo
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KZMediaParamSettingView

class KZMediaParamSettingPresenter : BasePresenter<KZMediaParamSettingView>() {

    fun updateMediaParamInfo(info: KZMediaParamInfo) {
        mView?.showLoading()
        HttpUtils.updateMediaParamInfo(info, object : ResponseListener<Any>{
            override fun onSuccess(data: Any, msg: String) {
                // The indicator is hidden before the result callback on both the success and the
                // error paths.
                mView?.hideLoading()
                mView?.onSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }


}

/*
 * Sends the app version and device tokens to the update check and passes the resulting
 * UpdateCheckModel, or the error text, to the attached MainView when one exists.
 */
package com.velrovo.smjc.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.UpdateCheckModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.home.MainView

class MainPresenter : BasePresenter<MainView>() {

    fun checkUpdateVersion(version: String, device_tokens: String) {
        HttpUtils.checkUpdateVersion(version, device_tokens, object : ResponseListener<UpdateCheckModel> {
            override fun onSuccess(data: UpdateCheckModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // No view callback is made here, so a token refresh during the update check goes
            // unnoticed by MainView.
            override fun onTokenRefresh() {
            }

        })
    }

}

/*
 * Loads the user's profile info and relays each outcome to MineView: the model on success, the
 * error string on failure, and a refresh prompt when the listener's onTokenRefresh fires.
 */
package com.velrovo.smjc.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MineInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.home.MineView

class MinePresenter : BasePresenter<MineView>() {

    fun getMineInfo() {
        HttpUtils.getMineInfoMineActivity(object : ResponseListener<MineInfoModel> {
            override fun onSuccess(data: MineInfoModel, msg: String) {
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

/*
 * Loads MineInfoModel for the given type through HttpUtils and hands it to the view, with errors
 * going to onFailed. Unlike the other presenters here, a token refresh is passed on to the view
 * through onRefreshToken.
 */
package com.velrovo.smjc.ui.main.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MineInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.home.MineView

class OpinionMinePresenter : BasePresenter<MineView>(){

    fun getMineInfo(type: Int) {
        HttpUtils.getMineInfo(type,object : ResponseListener<MineInfoModel>{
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

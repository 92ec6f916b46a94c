/*
 * Fetches home-screen info and hands either the model or the error text to the attached HomeView.
 * Every mView call is null-safe, so a result that arrives after the view is detached is dropped.
 */
package com.velrovo.smjc.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.HomeInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.home.HomeView

class HomePresenter : BasePresenter<HomeView>() {

    fun getHomeInfo() {
        HttpUtils.getHomeInfo(object : ResponseListener<HomeInfoModel> {
            override fun onSuccess(data: HomeInfoModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // With an empty body, the view gets no callback on this path.
            override fun onTokenRefresh() {
            }

        })
    }

}

/*
 * Issues three HttpUtils requests for a SubscribeEditView (industry goods, home info and hobby
 * creation) and forwards each typed response to its own callback, sending every error string to
 * onFailed. Unlike HomeSubscribeEditPresenter it has no gethotnull, so its view has no
 * onHobbyGuideSuccess to receive that list.
 */
package com.velrovo.smjc.ui.other.guide.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.HobbyHotBase64Model
import com.velrovo.smjc.model.response.HobbyHotGoodsModel
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.model.response.HomeInfoModel
import com.velrovo.smjc.model.response.HomeSubscribeEditModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.other.guide.view.SubscribeEditView

class SubscribeEditPresenter :  BasePresenter<SubscribeEditView>(){

    fun getHobbyIndustry(request: HomeSubscribeEditModel) {
        HttpUtils.getHobbyIndustry(request, object : ResponseListener<HobbyHotGoodsModel> {
            override fun onSuccess(data: HobbyHotGoodsModel, msg: String) {
                mView?.onHobbyIndustrySuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {}
        })
    }

    /**
     * Takes no arguments, and the HomeInfoModel arrives through the view's general onSuccess, so
     * in this view that name carries home info only.
     */
    fun getHomeInfo() {
        HttpUtils.getHomeInfo(object : ResponseListener<HomeInfoModel> {
            override fun onSuccess(data: HomeInfoModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {}
        })
    }

    /**
     * The request model is passed through as given, and the msg text from the server is not shown
     * to the view.
     */
    fun getHobbyCreate(request: HobbyHotBase64Model) {
        HttpUtils.getHobbyCreate(request, object : ResponseListener<HobbyHotModel> {
            override fun onSuccess(data: HobbyHotModel, msg: String) {
                mView?.onHobbyCreateSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {}
        })
    }
}

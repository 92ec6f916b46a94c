/*
 * Sends four network requests through HttpUtils and routes each outcome to the attached
 * HomeSubscribeEditView: industry goods, home info, the hobby guide list and hobby creation. Each
 * method passes an anonymous ResponseListener whose onSuccess hands the typed model to one view
 * callback, while every error goes to the shared onFailed. Results go through the mView held by
 * BasePresenter, and the safe call means a response that arrives while mView is null is dropped.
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
import com.velrovo.smjc.ui.other.guide.view.HomeSubscribeEditView

class HomeSubscribeEditPresenter : BasePresenter<HomeSubscribeEditView>() {
    /**
     * Sends the request unchanged; the server's msg string is ignored and only the
     * HobbyHotGoodsModel reaches the view.
     */
    fun getHobbyIndustry(request: HomeSubscribeEditModel) {
        HttpUtils.getHobbyIndustry(request, object : ResponseListener<HobbyHotGoodsModel> {
            override fun onSuccess(data: HobbyHotGoodsModel, msg: String) {
                mView?.onHobbyIndustrySuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // Token refresh is a no-op here, so nothing is sent to the view from this path.
            override fun onTokenRefresh() {}
        })
    }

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


    fun gethotnull() {
        HttpUtils.gethotnull(object : ResponseListener<HobbyHotModel> {
            // Declares InterruptedException for Java callers, matching the signature of the view's
            // onHobbyGuideSuccess.
            @Throws(InterruptedException::class)
            override fun onSuccess(data: HobbyHotModel, msg: String) {
                mView?.onHobbyGuideSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {}
        })
    }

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

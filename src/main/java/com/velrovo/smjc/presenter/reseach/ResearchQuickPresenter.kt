/*
 * Serves ResearchQuickView with two requests. createOrder posts a CreateOrderRequest and returns
 * order_id and the server message. getDefaultAddress loads the default address for a type. Only
 * order creation shows a loading indicator, and both requests send errors to onFailed and token
 * refreshes to onRefreshToken.
 */
package com.velrovo.smjc.presenter.reseach

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.research.ResearchQuickView

/**
 *
 *
 *
 *市場問卷
 *
 */
class ResearchQuickPresenter : BasePresenter<ResearchQuickView>() {
    //创建订单
    fun createOrder(request: CreateOrderRequest) {
        mView?.showLoading("提交中")
        HttpUtils.createResearchOrder(request, object : ResponseListener<CreateOrderResultModel> {
            override fun onSuccess(data: CreateOrderResultModel, msg: String) {

                mView?.hideLoading()
                // Only order_id is taken from the result model; the rest of CreateOrderResultModel
                // does not reach the view.
                mView?.onSuccess(data.order_id, msg)

            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
                mView?.hideLoading()
                mView?.onRefreshToken()
            }

        })
    }

    //获取默认的收货地址
    fun getDefaultAddress(type: Int) {
        // No loading indicator is shown here, so no outcome of this request calls hideLoading on
        // the view.
        HttpUtils.getDefaultAddress(type, object : ResponseListener<DefauleAddressModel> {
            override fun onSuccess(data: DefauleAddressModel, msg: String) {
                mView?.onDefaultAddress(data)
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

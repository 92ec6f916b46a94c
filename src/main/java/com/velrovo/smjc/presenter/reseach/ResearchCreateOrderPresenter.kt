/*
 * Makes two requests that do not depend on each other. createOrder sends a CreateOrderRequest
 * while a loading indicator shows, then gives the new order_id and the server message to the view.
 * getDefaultAddress fetches the default address for a given type without an indicator. Both
 * methods send errors to onFailed and token refreshes to onRefreshToken. They share no state, so
 * they can be called in either order.
 */
package com.velrovo.smjc.presenter.reseach

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.research.ResearchCreateOrderView

/**
 *
 * 肯定支付
 *
 */
class ResearchCreateOrderPresenter : BasePresenter<ResearchCreateOrderView>() {


    //创建订单
    fun createOrder(request: CreateOrderRequest) {
        // Each outcome of this request hides the loading indicator shown here, whether it
        // succeeds, fails or needs a token refresh.
        mView?.showLoading("提交中")
        HttpUtils.createResearchOrder(request, object : ResponseListener<CreateOrderResultModel> {
            override fun onSuccess(data: CreateOrderResultModel, msg: String) {

                mView?.hideLoading()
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

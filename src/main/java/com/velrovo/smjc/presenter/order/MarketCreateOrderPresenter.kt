/*
 * Drives an order-creation screen: it submits a CreateOrderRequest and fetches a default address
 * by type. The submission shows a loading indicator first. Each of its three callbacks hides the
 * indicator before reporting, so it closes however the request ends. Errors and token-refresh
 * signals from both requests reach the view through onFailed and onRefreshToken.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.order.MarketCreateOrderView

class MarketCreateOrderPresenter : BasePresenter<MarketCreateOrderView>() {
    fun createOrder(request: CreateOrderRequest) {
        mView?.showLoading("提交中")
        HttpUtils.createMarketOrder(request,object : ResponseListener<CreateOrderResultModel>{
            override fun onSuccess(data: CreateOrderResultModel, msg: String) {
                mView?.hideLoading()
                // Only order_id is taken from the result, together with the server message.
                mView?.onSuccess(data.order_id,msg)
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

    fun getDefaultAddress(type: Int) {
        // Unlike createOrder, this lookup shows no loading indicator, so its callbacks hide none.
        HttpUtils.getDefaultAddress(type,object : ResponseListener<DefauleAddressModel>{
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

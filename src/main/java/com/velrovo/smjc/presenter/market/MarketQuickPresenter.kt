/*
 * Handles the quick market order screen through two independent calls. One loads the default
 * address for a type without a loading indicator. The other submits a CreateOrderRequest behind a
 * loading indicator and passes only the new order id and the server message to the view.
 */
package com.velrovo.smjc.presenter.market

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.market.MarketQuickView

class MarketQuickPresenter : BasePresenter<MarketQuickView>() {

    /**
     * 獲取預設地址
     */
    fun getDefaultAddress(type: Int) {
        // This call shows no loading indicator, so the view gets no showLoading or hideLoading
        // around the address lookup.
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

    /**
     * 提交订单
     * @param request
     */
    fun createOrder(request: CreateOrderRequest) {

        mView?.showLoading("提交中")
        HttpUtils.createMarketOrder(request, object : ResponseListener<CreateOrderResultModel> {
            override fun onSuccess(data: CreateOrderResultModel, msg: String) {
                mView?.hideLoading()
                // Only order_id is taken from the result, and msg is the server message, not text
                // built here.
                mView?.onSuccess(data.order_id, msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            // hideLoading runs first so the submit indicator does not stay up while the view
            // handles the token refresh.
            override fun onTokenRefresh() {
                mView?.hideLoading()
                mView?.onRefreshToken()
            }

        })

    }
}

/*
 * Submits an order and fetches a default address for the order-creation screen. Submission shows a
 * loading indicator, and each outcome (success, error, token refresh) hides it before the view is
 * notified. The address lookup shows no indicator at all.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.monitor.MonitorCreateOrderView

class MonitorCreateOrderPresenter : BasePresenter<MonitorCreateOrderView>() {

    fun createOrder(request: CreateOrderRequest) {
        mView?.showLoading("提交中")
        HttpUtils.createOrder(request, object : ResponseListener<CreateOrderResultModel> {
            override fun onSuccess(data: CreateOrderResultModel, msg: String) {
                mView?.hideLoading()
                // The view receives the new order id together with the server message.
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

    //获取默认地址
    fun getDefaultAddress(type: Int){
        // type is passed unchanged to the address request. Errors and token refresh go to the same
        // view callbacks that order submission uses.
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

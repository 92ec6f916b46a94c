/*
 * Submits a new expansion order and fetches the default address through HttpUtils, passing each
 * asynchronous result to the attached ExpansionCreateOrderView. Every view call uses mView's safe
 * call, so a result that arrives while mView is null is dropped. createExpansionOrder wraps its
 * request in showLoading and hideLoading, while getDefaultAddress shows no indicator.
 */
package com.velrovo.smjc.presenter.expansion

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.expansion.ExpansionCreateOrderView

class ExpansionCreateOrderPresenter : BasePresenter<ExpansionCreateOrderView>() {

    public fun createExpansionOrder(request: CreateOrderRequest) {
        // The indicator is shown before the request starts, and each of the three callbacks hides
        // it again, so no outcome leaves it showing.
        mView?.showLoading("提交中")
        HttpUtils.createExpansionOrder(request, object : ResponseListener<CreateOrderResultModel> {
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
            }

        })
    }

    public fun getDefaultAddress(type: Int) {
        HttpUtils.getDefaultAddress(type, object : ResponseListener<DefauleAddressModel> {
            override fun onSuccess(data: DefauleAddressModel, msg: String) {
                mView?.onDefaultAddress(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }

}

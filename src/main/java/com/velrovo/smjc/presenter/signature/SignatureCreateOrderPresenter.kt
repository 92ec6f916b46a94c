/*
 * Submits a signature order and fetches the user's default address through HttpUtils, then passes
 * each result or error to the attached view. Order creation shows a loading indicator for the
 * whole request, while the address lookup shows none. Every callback goes through mView?, so a
 * result that arrives while mView is null is dropped.
 */
package com.velrovo.smjc.presenter.signature

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.signature.SignatureCreateOrderView

class SignatureCreateOrderPresenter: BasePresenter<SignatureCreateOrderView>(){
    /**
     * 创建签名订单
     */
    fun createSignatureOrder(request: CreateOrderRequest){
        mView?.showLoading("提交中")
        // Every branch hides the loading indicator first, so it is cleared even on token refresh,
        // which tells the view nothing else.
        HttpUtils.createSignatureOrder(request,object : ResponseListener<CreateOrderResultModel>{
            override fun onSuccess(data: CreateOrderResultModel, msg: String) {
                mView?.hideLoading()
                // Only order_id from the result reaches the view, together with the server
                // message.
                mView?.onSuccess(data.order_id,msg)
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

    /**
     * 获取用户默认地址
     */
    fun getDefaultAddress(type: Int){
        HttpUtils.getDefaultAddress(type,object : ResponseListener<DefauleAddressModel>{
            override fun onSuccess(data: DefauleAddressModel, msg: String) {
               mView?.onDefaultAddress(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // Token refresh is ignored here, so the view gets no callback at all in that case.
            override fun onTokenRefresh() {

            }

        })
    }
}

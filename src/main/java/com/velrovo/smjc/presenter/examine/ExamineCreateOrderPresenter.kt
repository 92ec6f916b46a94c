/*
 * Submits a questionnaire order and looks up the default address, sending each HttpUtils result to
 * the ExamineCreateOrderView. Only order creation uses a loading indicator; each of its callbacks
 * clears it before notifying the view.
 */
package com.velrovo.smjc.presenter.examine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CreateOrderRequest
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.DefauleAddressModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.examine.ExamineCreateOrderView

class ExamineCreateOrderPresenter : BasePresenter<ExamineCreateOrderView>() {

    /**
     * 创建订单
     */
    fun createOrder(request: CreateOrderRequest) {
        mView?.showLoading("提交中")
        HttpUtils.createExamineOrder(request, object : ResponseListener<CreateOrderResultModel> {
            override fun onSuccess(data: CreateOrderResultModel, msg: String) {
                mView?.hideLoading()
                // Both the new order_id and the server message are handed to the view.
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

    /**
     * 获取默认地址
     */
    fun getDefaultAddress(type:Int ) {
        // The type argument is forwarded unchanged. This lookup shows no loading indicator, so its
        // callbacks only notify the view.
        HttpUtils.getDefaultAddress(type, object :ResponseListener<DefauleAddressModel>{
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

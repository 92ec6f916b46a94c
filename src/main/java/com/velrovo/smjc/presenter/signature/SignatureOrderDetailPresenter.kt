/*
 * Drives the signature order detail screen: it loads an order and sends public-transfer reminders,
 * cancellations and deletions through HttpUtils. Every call sends errors to onFailed and token
 * refresh to onRefreshToken on the same view. Only the detail load shows and hides a loading
 * indicator. The three actions ignore the response body and pass on only the server message.
 * Callbacks go through mView?, so nothing is delivered while no view is attached.
 */
package com.velrovo.smjc.presenter.signature

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.SignatureOrderInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.signature.SignatureOrderDetailView

class SignatureOrderDetailPresenter: BasePresenter<SignatureOrderDetailView>(){
    /**
     *  签名订单详情
     */
    fun getSignatureOrderDetail(order_id: Int){
        // The loading indicator shown here is hidden in all three callbacks before the view learns
        // the outcome.
        mView?.showLoading("加载中")
        HttpUtils.getSignatureOrderDetail(order_id,
                object : ResponseListener<SignatureOrderInfoModel> {
                    override fun onSuccess(data: SignatureOrderInfoModel, msg: String) {
                        mView?.hideLoading()
                        mView?.onSuccess(data)
                    }

                    override fun onError(error: String) {
                        mView?.hideLoading()
                        mView?.onFailed(error)
                    }

                    override fun onTokenRefresh() {
                        mView?.hideLoading()
                        // Loading is hidden before the refresh request, so the indicator does not
                        // stay up while the token is renewed.
                        mView?.onRefreshToken()
                    }
                })
    }

    /**
     *  对公转账提醒
     */
    fun tipPublicTransfer(order_id: Int){
        HttpUtils.tipPublicTransfer(order_id,
                object : ResponseListener<Any> {
                    // The response body is discarded and only msg reaches the view as feedback for
                    // the reminder.
                    override fun onSuccess(data: Any, msg: String) {
                        mView?.onTipPublic(msg)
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
     *  取消订单
     */
    fun cancelOrder(order_id: Int){
        HttpUtils.cancelOrder(order_id,
                object : ResponseListener<Any> {
                    // No loading indicator is shown for cancellation, and the view receives only
                    // the server message.
                    override fun onSuccess(data: Any, msg: String) {
                        mView?.onCancelOrder(msg)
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
     *  删除订单
     */
    fun deleteOrder(order_id: Int){
        // Works the same way as cancelOrder: no indicator, body discarded, and only msg goes to
        // onDeleteOrder.
        HttpUtils.deleteOrder(order_id,
                object : ResponseListener<Any> {
                    override fun onSuccess(data: Any, msg: String) {
                        mView?.onDeleteOrder(msg)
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

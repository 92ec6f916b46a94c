/*
 * Supports the expansion order detail screen by loading one order and sending reminder, cancel and
 * delete requests for it, each keyed by an order_id. All four methods pass an anonymous
 * ResponseListener to HttpUtils. They forward success messages, error strings and token-refresh
 * signals to ExpansionOrderDetailView, and every call goes through mView's safe call. Only the
 * detail load shows and hides a loading indicator; the three actions report back only through
 * their own view callbacks.
 */
package com.velrovo.smjc.presenter.expansion

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ExpansionOrderInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.expansion.ExpansionOrderDetailView

class ExpansionOrderDetailPresenter : BasePresenter<ExpansionOrderDetailView>() {

    /**
     * Each of the three outcomes hides the indicator before it notifies the view, so a token
     * refresh both clears loading and calls onRefreshToken.
     */
    public fun getExpansionOrderDetail(order_id: Int) {
        mView?.showLoading("加载中")
        HttpUtils.getExpansionOrderDetail(order_id, object : ResponseListener<ExpansionOrderInfoModel> {

            override fun onSuccess(data: ExpansionOrderInfoModel, msg: String) {
                mView?.hideLoading()
                mView?.onSuccess(data)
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
     * The response body is typed Any and is ignored. Only the server message reaches onTipPublic,
     * and cancelOrder and deleteOrder follow the same pattern with their own callbacks.
     */
    public fun tipPublicTransfer(order_id: Int) {
        HttpUtils.tipPublicTransfer(order_id, object : ResponseListener<Any> {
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


    public fun cancelOrder(order_id: Int) {
        HttpUtils.cancelOrder(order_id, object : ResponseListener<Any> {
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

    public fun deleteOrder(order_id: Int) {
        HttpUtils.deleteOrder(order_id, object : ResponseListener<Any> {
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

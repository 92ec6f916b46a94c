/*
 * Handles an order detail screen: it loads a market order by order_id and sends three actions on
 * that order: a public-transfer tip, a cancel and a delete. Only the detail load shows a loading
 * indicator, and each of its callbacks hides it before reporting. All four requests send errors to
 * onFailed and token-refresh signals to onRefreshToken. Each success goes to its own view
 * callback; the load passes the model, while the actions pass only the server message.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MarketOrderInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.order.MarketOrderDetailView

class MarketOrderDetailPresenter : BasePresenter<MarketOrderDetailView>() {
    fun getMarketOrderDetail(order_id: Int) {
        // Shown before the request starts so that any of the three callbacks below can close it; a
        // callback that skipped hideLoading would leave the indicator open.
        mView?.showLoading("加载中")
        HttpUtils.getMarketOrderDetail(order_id,object : ResponseListener<MarketOrderInfoModel>{
            override fun onSuccess(data: MarketOrderInfoModel, msg: String) {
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

    fun tipPublicTransfer(order_id: Int) {
        HttpUtils.tipPublicTransfer(order_id,object : ResponseListener<Any>{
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
     * The order's status is not checked before this request is sent.
     */
    fun cancelOrder(order_id: Int) {
        HttpUtils.cancelOrder(order_id,object : ResponseListener<Any>{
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

    fun deleteOrder(order_id: Int) {
        HttpUtils.deleteOrder(order_id,object : ResponseListener<Any>{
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

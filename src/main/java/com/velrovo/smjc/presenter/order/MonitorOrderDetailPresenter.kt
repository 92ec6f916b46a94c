/*
 * Runs the network actions of the monitoring order detail screen through HttpUtils, each keyed by
 * the order id. Every action shows a loading indicator first, and each of its three callbacks
 * (success, error, token refresh) hides it before passing the outcome on, so the indicator is
 * cleared whichever way the request ends. Errors from all four actions reach the same onFailed,
 * and token expiry reaches onRefreshToken. All view calls use getMView()?, so they are skipped
 * whenever it returns null.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MonitorOrderInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.order.MonitorOrderDetailView

class MonitorOrderDetailPresenter : BasePresenter<MonitorOrderDetailView>(){

    //获取监测订单详情
    fun getMonitorOrderDetail(order_id:Int){
        // The indicator goes up before the request starts, and only the callbacks below take it
        // down.
        getMView()?.showLoading("加载中")
        HttpUtils.getMonitorOrderDetail(order_id, object : ResponseListener<MonitorOrderInfoModel> {
            override fun onSuccess(data: MonitorOrderInfoModel, msg: String) {
                getMView()?.hideLoading()
                // Only this action hands the parsed model to the view. The other three actions
                // ignore their data and pass only the server message.
                getMView()?.onSuccess(data)
            }

            override fun onError(error: String) {
                getMView()?.hideLoading()
                getMView()?.onFailed(error)
            }

            // Token expiry is not an error here. It hides the indicator and lets the view handle
            // re-authentication rather than showing onFailed.
            override fun onTokenRefresh() {
                getMView()?.hideLoading()
                getMView()?.onRefreshToken()
            }

        })


    }

    //提示对公转账
    fun tipPublicTransfer(order_id: Int){

        // Unlike the other actions, this one calls showLoading with no label.
        getMView()?.showLoading()
        HttpUtils.tipPublicTransfer(order_id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {

                getMView()?.hideLoading()
                // The payload typed as Any is never read. Only msg reaches onTipPublic.
                getMView()?.onTipPublic(msg)
            }

            override fun onError(error: String) {
                getMView()?.hideLoading()
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {
                getMView()?.hideLoading()
                getMView()?.onRefreshToken()
            }

        })


    }

    //取消订单
    fun cancelOrder(order_id: Int){
        getMView()?.showLoading("取消中")
        HttpUtils.cancelOrder(order_id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                getMView()?.hideLoading()
                // The view gets only the message. Any refresh of the shown order after cancelling
                // is left to onCancelOrder.
                getMView()?.onCancelOrder(msg)
            }

            override fun onError(error: String) {
                getMView()?.hideLoading()
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {
                getMView()?.hideLoading()
                getMView()?.onRefreshToken()
            }

        })


    }
    //删除订单
    fun deleteOrder(order_id: Int){
        getMView()?.showLoading("删除中")
        HttpUtils.deleteOrder(order_id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                getMView()?.hideLoading()
                // Same pattern as cancel, with onDeleteOrder receiving the server message.
                getMView()?.onDeleteOrder(msg)
            }

            override fun onError(error: String) {
                getMView()?.hideLoading()
                getMView()?.onFailed(error)
            }

            override fun onTokenRefresh() {
                getMView()?.hideLoading()
                getMView()?.onRefreshToken()
            }

        })


    }



}

/*
 * Drives the research order detail screen: loading its detail, prompting a public transfer,
 * cancelling and deleting, all by order id through HttpUtils. Each action raises a loading
 * indicator, and every callback lowers it before reporting, so success, failure and token expiry
 * all clear it. The last three actions call the same HttpUtils methods as the monitoring order
 * screen, and pass back only the server message.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ResearchOrderInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.order.ResearchOrderDetailView

class ResearchOrderDetailPresenter : BasePresenter<ResearchOrderDetailView>(){

    //获取调研订单详情
    fun getResearchOrderDetail(order_id:Int){
        // Shown before the request. Each of the three callbacks below must hide it again.
        getMView()?.showLoading("加载中")
        HttpUtils.getResearchOrderDetail(order_id, object : ResponseListener<ResearchOrderInfoModel> {
            override fun onSuccess(data: ResearchOrderInfoModel, msg: String) {
                getMView()?.hideLoading()
                // Only this action delivers a parsed model. Here it is a ResearchOrderInfoModel.
                getMView()?.onSuccess(data)
            }

            override fun onError(error: String) {
                getMView()?.hideLoading()
                getMView()?.onFailed(error)
            }

            // Token expiry gets its own view callback rather than onFailed, after the indicator is
            // hidden.
            override fun onTokenRefresh() {
                getMView()?.hideLoading()
                getMView()?.onRefreshToken()
            }

        })


    }

    //提示对公转账
    fun tipPublicTransfer(order_id: Int){

        // Called without a label, unlike the other three actions.
        getMView()?.showLoading()
        HttpUtils.tipPublicTransfer(order_id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {

                getMView()?.hideLoading()
                // The response body is dropped. onTipPublic receives only msg.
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
                // The view receives the message alone. Reloading or leaving the screen after
                // cancelling is up to onCancelOrder.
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
                // Mirrors cancel: the indicator is hidden first, then onDeleteOrder gets the
                // server message.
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

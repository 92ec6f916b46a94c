/*
 * Loads a questionnaire order's detail and runs three actions on that order, each as one HttpUtils
 * call keyed by order_id: reminding the public welfare organization to transfer, cancelling and
 * deleting. The three actions show a loading indicator first and clear it in every callback before
 * notifying the ExamineOrderDetailView, while the detail fetch shows none. Every request sends
 * failures to onFailed and token expiry to onRefreshToken.
 */
package com.velrovo.smjc.presenter.examine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ExamineOrderInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.examine.ExamineOrderDetailView

class ExamineOrderDetailPresenter : BasePresenter<ExamineOrderDetailView>() {
    /**
     * 问卷订单明细
     */
    fun getExamineOrderDetail(order_id: Int) {
        // On success the whole model is passed on, and the server message is not used.
        HttpUtils.getExamineOrderDetail(order_id, object : ResponseListener<ExamineOrderInfoModel> {
            override fun onSuccess(data: ExamineOrderInfoModel, msg: String) {
                mView?.onSuccess(data)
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
     * 问卷订单-提醒公益组织转运
     */
    fun tipPublicTransfer(order_id: Int) {
        mView?.showLoading()
        // The response body is typed Any and ignored; only the server message reaches the view,
        // through onTipPublic.
        HttpUtils.tipPublicTransfer(order_id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onTipPublic(msg)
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
     * 取消订单
     */
    fun cancelOrder(order_id: Int) {
        mView?.showLoading("取消中")
        // Follows the same pattern as tipPublicTransfer, using the "取消中" label; on success the
        // message goes to onCancelOrder.
        HttpUtils.cancelOrder(order_id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onCancelOrder(msg)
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
     * 删除订单
     */
    fun deleteOrder(order_id: Int) {
        mView?.showLoading("删除中")
        // As in cancelOrder, only msg reaches the view on success, here through onDeleteOrder,
        // after the "删除中" indicator is cleared.
        HttpUtils.deleteOrder(order_id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onDeleteOrder(msg)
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

}

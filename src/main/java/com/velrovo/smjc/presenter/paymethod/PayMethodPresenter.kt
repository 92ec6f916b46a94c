/*
 * Asks the server for a public-account transfer on one order and passes the result text or error
 * to PayMethodView, keeping a loading indicator up while the request runs.
 */
package com.velrovo.smjc.presenter.paymethod

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.paymethod.PayMethodView

/**
 *
 * 公账支付
 *
 */
class PayMethodPresenter : BasePresenter<PayMethodView>() {

    fun publicTransfer(order_id: Int) {

        // Each of the three callbacks below hides the loading indicator shown here; on token
        // refresh the view gets nothing beyond that.
        mView?.showLoading("请求中")
        HttpUtils.publicTransfer(order_id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {

                mView?.hideLoading()

                mView?.onTransferSuccess(msg)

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
}

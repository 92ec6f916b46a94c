/*
 * Asks the server to cash out the given amount and reports the outcome to the view as a message
 * string, with a loading indicator shown during the call.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskCashOutView

class TaskCashOutPresenter : BasePresenter<TaskCashOutView>() {

    fun applyTaskCash(price: Double) {
        mView?.showLoading("申请中")
        // The response data is ignored, so only the message or error text reaches the view, and
        // each of the three outcomes hides the indicator.
        HttpUtils.applyTaskCash(price, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onSuccess(msg)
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

/*
 * Submits a feedback map behind a loading indicator and reports the server message on success or
 * the error text on failure.
 */
package com.velrovo.smjc.presenter.mine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.mine.FeedbackView

import java.util.HashMap

class FeedbackPresenter : BasePresenter<FeedbackView>() {
    fun feedBack(map: HashMap<String, Any>) {

        mView?.showLoading("提交中")
        HttpUtils.feedBack(map, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                // The response payload is ignored, and the view receives only the server message.
                mView?.onSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            // Here only the indicator is hidden; the view is not sent onRefreshToken.
            override fun onTokenRefresh() {
                mView?.hideLoading()
            }

        })

    }
}

/*
 * Loads and saves message settings for the monitor settings screen. Each of the three requests
 * shows a loading indicator with its own text. The indicator is hidden only after the view has
 * received the result, error or token-refresh notice. Both save calls report through onSaveSuccess
 * with just the server message, so the callback alone does not show which save finished.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.MessageInfoRequest
import com.velrovo.smjc.model.response.MessageModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.monitor.MonitorSettingView

class MonitorSettingPresenter : BasePresenter<MonitorSettingView>() {

    fun getMessageDetail() {
        mView?.showLoading("请求中")
        HttpUtils.getMessageDetail(object : ResponseListener<MessageModel> {
            override fun onSuccess(data: MessageModel, msg: String) {
                // The full MessageModel reaches the view before the indicator is hidden.
                mView?.onSuccess(data)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {
                mView?.onRefreshToken()
                mView?.hideLoading()
            }
        })
    }

    //更改资料
    fun saveMessageInfo(request: MessageInfoRequest) {
        mView?.showLoading("保存中")
        // The response body is typed Any and ignored, and only msg reaches the view.
        HttpUtils.saveMessageInfo(request, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.onSaveSuccess(msg)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {
                mView?.onRefreshToken()
                mView?.hideLoading()
            }
        })
    }

    fun saveMessage(is_push: String, is_wx: String) {
        mView?.showLoading("保存中")
        // is_push and is_wx are sent as strings exactly as given, with no checks here.
        HttpUtils.saveMessage(is_push, is_wx, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.onSaveSuccess(msg)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {
                mView?.onRefreshToken()
                mView?.hideLoading()
            }
        })
    }
}

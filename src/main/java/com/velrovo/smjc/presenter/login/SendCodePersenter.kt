/*
 * Handles login by SMS code. sendCode requests a code for a phone number, and codeLogin submits a
 * CodeLoginRequest and caches the returned user under the same four keys LoginPresenter writes.
 * Both requests show a loading message first and clear it in both callbacks. sendCode notifies
 * SendCodeView before hiding the loading message, while codeLogin hides it first.
 */
package com.velrovo.smjc.presenter.login

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.CodeLoginRequest
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.login.SendCodeView

class SendCodePersenter : BasePresenter<SendCodeView>() {


    fun sendCode(phone_mob: String) {
        mView?.showLoading("发送中")
        HttpUtils.sendCode(phone_mob, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.sendCodeSuccess(msg)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.sendCodeFailed(error)
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {
            }
        })
    }

    fun codeLogin(request: CodeLoginRequest) {
        mView?.showLoading("登录中")
        HttpUtils.codeLogin(request, object : ResponseListener<UserInfoModel> {
            override fun onSuccess(data: UserInfoModel, msg: String) {
                // Requires an attached view with a non-null myContext. The !! throws otherwise,
                // and then none of the cache writes, hideLoading or codeLoginSuccess that follow
                // are reached.
                ACache.get(mView?.myContext!!).put("privacy", 1)
                ACache.get(mView?.myContext!!).put("user_info", data)
                ACache.get(mView?.myContext!!).put("token", data.token)
                ACache.get(mView?.myContext!!).put("user_id", data.user_id)
                mView?.hideLoading()
                mView?.codeLoginSuccess(data, msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.codeLoginFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }
}

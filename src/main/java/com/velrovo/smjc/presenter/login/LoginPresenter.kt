/*
 * Logs a user in with a caller-built parameter map via HttpUtils.login and shows a loading message
 * while it waits. On success it stores the privacy flag, the user object, the token and user_id in
 * ACache before calling loginSuccess, and on error it calls loginFailed. In both callbacks the
 * view is told before the loading message is hidden.
 */
package com.velrovo.smjc.presenter.login

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.login.LoginView

class LoginPresenter : BasePresenter<LoginView>() {


    fun login(map: MutableMap<String, String>) {
        mView?.showLoading("加载中")
        HttpUtils.login(map, object : ResponseListener<UserInfoModel> {
            override fun onSuccess(data: UserInfoModel, msg: String) {
                // If myContext is null, all four writes are skipped but loginSuccess still runs,
                // so the view can be told of a login that was not saved locally.
                mView?.myContext?.let { ACache.get(it).put("privacy", 1) }
                mView?.myContext?.let { ACache.get(it).put("user_info", data) }
                mView?.myContext?.let { ACache.get(it).put("token", data.token) }
                mView?.myContext?.let { ACache.get(it).put("user_id", data.user_id) }
                mView?.loginSuccess(data, msg)
                mView?.hideLoading()
            }

            override fun onError(error: String) {
                mView?.loginFailed(error)
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {

            }
        })
    }
}

/*
 * Runs the forgotten-password flow. sendCode asks the server for a verification code, then
 * resetPwd submits a PassWordRequest and, on success, stores the returned user as the logged-in
 * account. Each call shows a loading message before the request and hides it in whichever callback
 * runs, then reports the outcome to ForgetPwdView.
 */
package com.velrovo.smjc.presenter.login

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.PassWordRequest
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.login.ForgetPwdView

class ForgetPwdPresenter : BasePresenter<ForgetPwdView>() {


    fun sendCode(phone_mob: String) {
        mView?.showLoading("发送中")
        HttpUtils.sendCode(phone_mob, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.sendCodeSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.sendCodeFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }

    fun resetPwd(request: PassWordRequest) {
        mView?.showLoading("重置中")
        HttpUtils.resetPwd(request, object : ResponseListener<UserInfoModel> {
            override fun onSuccess(data: UserInfoModel, msg: String) {
                // The reply is cached before resetSuccess, so token and user_id are already stored
                // by the time the view reacts.
                saveCacheData(data)
                mView?.hideLoading()
                mView?.resetSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.resetFailed(error)
            }

            override fun onTokenRefresh() {

            }

        })
    }

    /**
     * 保存登录信息
     */
    fun saveCacheData(data: UserInfoModel) {
        // Each write is skipped when mView or its myContext is null. A reply that arrives with no
        // context therefore leaves the cache unchanged, yet resetSuccess is still called if the
        // view exists. The keys match the ones exitLogin removes.
        mView?.myContext?.let { ACache.get(it).put("user_info", data) }
        mView?.myContext?.let { ACache.get(it).put("token", data.token) }
        mView?.myContext?.let { ACache.get(it).put("user_id", data.user_id) }
    }
}

/*
 * Changes the password through the same code-then-reset sequence as the forgotten-password screen.
 * sendCode requests a verification code, and resetPwd posts a PassWordRequest to
 * HttpUtils.resetPwd. A successful reset returns a UserInfoModel, which saveCacheData writes over
 * the stored session before resetSuccess is called. A loading message is shown before each request
 * and hidden in both callbacks.
 */
package com.velrovo.smjc.presenter.login

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.PassWordRequest
import com.velrovo.smjc.model.response.UserInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.login.UpdatePwdView

class UpdatePwdPresenter : BasePresenter<UpdatePwdView>() {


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
                // Saving first means the new token is in ACache before resetSuccess lets the view
                // move on.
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
        // Requires mView and its myContext to be non-null when the reply arrives. Otherwise !!
        // throws before any key is written, and hideLoading and resetSuccess in resetPwd are never
        // reached.
        ACache.get(mView?.myContext!!).put("user_info", data)
        ACache.get(mView?.myContext!!).put("token", data.token)
        ACache.get(mView?.myContext!!).put("user_id", data.user_id)
    }
}

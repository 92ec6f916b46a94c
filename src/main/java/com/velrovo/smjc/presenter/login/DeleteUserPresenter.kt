/*
 * Drives the account-deletion screen. A phone number is sent to get a verification code, and that
 * code is then submitted through HttpUtils.deleteAccount. Each request reports back through an
 * anonymous ResponseListener whose callbacks forward to the attached DeleteUserView, and a call is
 * skipped when mView is null. deleteAccount does not call exitLogin, so clearing the cached
 * session is left to the caller.
 */
package com.velrovo.smjc.presenter.login

import android.content.Context
import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.view.login.DeleteUserView
import org.greenrobot.eventbus.EventBus

class DeleteUserPresenter : BasePresenter<DeleteUserView>() {


    fun sendCode(phone_mob: String) {
        // The loading message shown here is hidden in both onSuccess and onError, so either reply
        // closes it before the view hears the result.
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

            // This is left empty, so a token-refresh callback changes nothing on this screen.
            override fun onTokenRefresh() {

            }
        })
    }

    fun deleteAccount(captcha: String) {
        // No loading message is shown for this request. The fixed second argument is passed
        // through to HttpUtils as given.
        HttpUtils.deleteAccount(captcha,1,object :ResponseListener<Any>{
            override fun onSuccess(data: Any, msg: String) {
                mView?.onSuccess(msg)
            }

            override fun onError(error: String) {
               mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }
        })
    }

    /**
     * 退出登录
     */
    fun exitLogin(context: Context) {
        // Removes token, user_id and user_info from ACache, then posts EVENT_EXIT_LOGIN on the
        // default EventBus, so subscribers react only after these keys are gone.
        ACache.get(context).remove("token")
        ACache.get(context).remove("user_id")
        ACache.get(context).remove("user_info")
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_EXIT_LOGIN))
    }

}

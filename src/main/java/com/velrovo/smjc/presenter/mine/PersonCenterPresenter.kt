/*
 * Saves user info by sending a TaskApplyMemberRequest through HttpUtils.applyTaskMember, behind a
 * "保存中" loading indicator. Success reports the server message, and failure reports the error text.
 */
package com.velrovo.smjc.presenter.mine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.mine.PersonCenterView

class PersonCenterPresenter : BasePresenter<PersonCenterView>() {
    fun updateUserInfo(request: TaskApplyMemberRequest) {
        mView?.showLoading("保存中")
        HttpUtils.applyTaskMember(request, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
                mView?.onFailed(error)
            }

            // On a token refresh only the indicator is hidden, and no refresh callback reaches the
            // view.
            override fun onTokenRefresh() {
                mView?.hideLoading()
            }

        })
    }
}

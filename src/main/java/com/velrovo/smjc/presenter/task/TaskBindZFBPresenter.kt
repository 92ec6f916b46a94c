/*
 * Submits a member application request for the view's account binding and shows a loading
 * indicator while the call runs.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.TaskApplyMemberRequest
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskBindZFBView

class TaskBindZFBPresenter : BasePresenter<TaskBindZFBView>() {

    fun bindZAPAccount(request: TaskApplyMemberRequest) {
        mView?.showLoading("绑定中")
        // All three callbacks, token refresh included, hide the loading indicator, so it is
        // cleared whatever the outcome; on success the view gets only the server message, not the
        // response data.
        HttpUtils.applyTaskMember(request, object : ResponseListener<Any> {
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

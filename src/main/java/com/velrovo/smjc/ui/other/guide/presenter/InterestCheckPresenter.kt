/*
 * Fetches the hobby guide list and submits hobby creation for an InterestCheckView, passing each
 * typed result to its own success callback and every error string to onFailed.
 */
package com.velrovo.smjc.ui.other.guide.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.HobbyHotBase64Model
import com.velrovo.smjc.model.response.HobbyHotModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.other.guide.view.InterestCheckView

class InterestCheckPresenter : BasePresenter<InterestCheckView>() {


    /**
     * This is the same gethotnull call the other guide presenters make; the result reaches
     * onHobbyGuideSuccess only if a view is still attached.
     */
    fun gethotnull() {
        HttpUtils.gethotnull(object : ResponseListener<HobbyHotModel> {
            override fun onSuccess(data: HobbyHotModel, msg: String) {
                mView?.onHobbyGuideSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {}
        })
    }

    fun getHobbyCreate(request: HobbyHotBase64Model) {
        HttpUtils.getHobbyCreate(request, object : ResponseListener<HobbyHotModel> {
            override fun onSuccess(data: HobbyHotModel, msg: String) {
                mView?.onHobbyCreateSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // onTokenRefresh sends nothing to the view.
            override fun onTokenRefresh() {}
        })
    }
}

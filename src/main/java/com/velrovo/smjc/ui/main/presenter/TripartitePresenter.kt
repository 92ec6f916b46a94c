/*
 * Fetches the advisory type list over HTTP and forwards it to the attached TripartiteView. Success
 * goes to onSuccess and failure goes to onFailed with the error string. Nothing is delivered when
 * no view is attached.
 */
package com.velrovo.smjc.ui.main.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.AdvisorytypeListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.main.view.TripartiteView

class TripartitePresenter : BasePresenter<TripartiteView>() {

    fun getAdvisorytypeList() {
        HttpUtils.getAdvisorytypeList(object : ResponseListener<AdvisorytypeListModel> {
            override fun onSuccess(data: AdvisorytypeListModel, msg: String) {
                // The response message `msg` is dropped. Only the data model reaches the view.
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }
}

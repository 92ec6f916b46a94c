/*
 * Fetches the manager info in one request with no arguments. On success the whole
 * KManagerInfoModel goes to the view, and on failure the error text does. No loading message is
 * shown, and nothing is kept between calls.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KManagerInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KanManagerView

class KanManagerPresenter : BasePresenter<KanManagerView>() {

    fun getKManagerInfo() {
        HttpUtils.getKManagerInfo(object : ResponseListener<KManagerInfoModel>{
            override fun onSuccess(data: KManagerInfoModel, msg: String) {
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

/*
 * Fetches the expansion service info through HttpUtils on each call and hands the model to
 * ExpansionServiceView.onSuccess when mView is set.
 */
package com.velrovo.smjc.presenter.expansion

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ExpansionInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.view.expansion.ExpansionServiceView

class ExpansionServicePresenter : BasePresenter<ExpansionServiceView>() {

    public fun getExpansionInfo() {
        HttpUtils.getExpansionInfo(object : ResponseListener<ExpansionInfoModel> {
            override fun onSuccess(data: ExpansionInfoModel, msg: String) {
                mView?.onSuccess(data)
            }

            // Errors go only to the log, so the view gets no callback when this request fails.
            override fun onError(error: String) {
                Log.e(error)
            }

            override fun onTokenRefresh() {

            }
        })
    }
}

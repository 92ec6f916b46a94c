/*
 * Fetches the list of research types with no parameters and passes the model, the error text or
 * the token refresh to ResearchSelfView.
 */
package com.velrovo.smjc.presenter.reseach

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ResearchTypeModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.research.ResearchSelfView

/**
 *
 *
 * 自助調研
 *
 */
class ResearchSelfPresenter : BasePresenter<ResearchSelfView>() {

    //获取调研类型列表
    fun getResearchType() {
        HttpUtils.getResearchType(object : ResponseListener<ResearchTypeModel> {
            override fun onSuccess(data: ResearchTypeModel, msg: String) {

                // The server message msg is ignored, so the view sees only the model. No loading
                // indicator is shown for this request.
                mView?.onSuccess(data)

            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

                mView?.onRefreshToken()
            }

        })
    }

}

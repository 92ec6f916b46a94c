/*
 * Loads the detail of one research item named by both adv_id and at_id, and passes the model, the
 * error text or the token refresh straight to ResearchTypeDetailView.
 */
package com.velrovo.smjc.presenter.reseach

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ResearchDetailModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.research.ResearchTypeDetailView

/**
 *
 *
 *
 *市場問卷
 *
 */
class ResearchTypeDetailPresenter : BasePresenter<ResearchTypeDetailView>() {

    fun getResearchDetail(adv_id: Int, at_id: Int) {
        // Both ids are passed in the order adv_id, then at_id, and no loading indicator is shown
        // while the request runs.
        HttpUtils.getResearchDetail(adv_id, at_id, object : ResponseListener<ResearchDetailModel> {
            override fun onSuccess(data: ResearchDetailModel, msg: String) {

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

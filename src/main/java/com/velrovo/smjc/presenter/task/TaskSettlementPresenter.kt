/*
 * Fetches MineInfoModel for the given type and relays success, failure and token refresh to
 * TaskSettlementView.
 */
package com.velrovo.smjc.presenter.task

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.MineInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.task.TaskSettlementView

class TaskSettlementPresenter : BasePresenter<TaskSettlementView>() {

    fun getMineInfo(type: Int) {
        // type is passed unchanged to HttpUtils.getMineInfo.
        HttpUtils.getMineInfo(type, object : ResponseListener<MineInfoModel> {
            override fun onSuccess(data: MineInfoModel, msg: String) {
                mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // This presenter forwards the token refresh signal to the view through onRefreshToken.
            override fun onTokenRefresh() {
                mView?.onRefreshToken()
            }
        }
        )
    }
}

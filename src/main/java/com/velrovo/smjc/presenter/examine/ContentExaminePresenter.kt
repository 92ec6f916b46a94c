/*
 * Requests the questionnaire list through HttpUtils and passes each outcome to the
 * ContentExamineView: the model on success, the error text on failure, and a refresh signal when
 * the token must be renewed.
 */
package com.velrovo.smjc.presenter.examine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.ExamineListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.examine.ContentExamineView

class ContentExaminePresenter : BasePresenter<ContentExamineView>() {

    /**
     * 获取问卷列表
     */
    fun getExamineList(){
        // Results that arrive while mView is null are dropped, and this request shows no loading
        // indicator.
        HttpUtils.getExamineList(object :ResponseListener<ExamineListModel>{
            override fun onSuccess(data: ExamineListModel, msg: String) {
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

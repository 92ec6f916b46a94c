/*
 * Fetches the whole member list in one request, with no paging, and deletes a member by type and
 * id, passing the results to KZMemberManageView.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KZMemberModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KZMemberManageView

class KZMemberManagePresenter : BasePresenter<KZMemberManageView>() {

    fun getKZMembers() {
        HttpUtils.getKZMembers(object : ResponseListener<KZMemberModel> {
            override fun onSuccess(data: KZMemberModel, msg: String) {
                // A mutable copy is passed, so later edits to it leave data.list unchanged.
                mView?.onSuccess(data.list.toMutableList())
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }

        })
    }

    /**
     * No loading indicator is shown here; position only returns to the view through
     * onDeleteSuccess.
     */
    fun deleteKZMember(type: Int, id: Int, position: Int) {
        HttpUtils.deleteKZMember(type, id, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.onDeleteSuccess(msg, position)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }

}

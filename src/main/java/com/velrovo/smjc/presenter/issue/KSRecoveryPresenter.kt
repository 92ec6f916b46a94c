/*
 * Loads pages of the KS recovery list and deletes single recovery entries through HttpUtils,
 * reporting each outcome to KSRecoveryView; both requests send their errors to the same onFailed
 * callback.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KSRecoveryListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KSRecoveryView

class KSRecoveryPresenter : BasePresenter<KSRecoveryView>() {

    fun getKSRecoveryList(page: Int, pagesize: Int) {
        HttpUtils.getKSRecoveryList(page, pagesize,
            object : ResponseListener<KSRecoveryListModel> {
                override fun onSuccess(data: KSRecoveryListModel, msg: String) {
                    // Both branches pass data.list itself, not a copy; a page above 1 appends, and
                    // any other page replaces.
                    if (page > 1){
                        mView?.onLoadMoreData(data.list)
                    }else{
                        mView?.onLoadData(data.list)
                    }
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {
                }

            })
    }

    fun deleteRecovery(id: String) {
        HttpUtils.deleteRecovery(id, object : ResponseListener<Any>{
            // Only the server message reaches the view, with no id or position attached.
            override fun onSuccess(data: Any, msg: String) {
                mView?.onDeleteSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {
            }

        })
    }
}

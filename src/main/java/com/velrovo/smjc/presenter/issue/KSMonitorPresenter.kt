/*
 * Loads one page of the KS monitor list with the caller's filter map and hands it to
 * KSMonitorView, either as a fresh load or as an append, or reports the error.
 */
package com.velrovo.smjc.presenter.issue

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.KSMonitorListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.issue.KSMonitorView

class KSMonitorPresenter : BasePresenter<KSMonitorView>() {
    fun getKSMonitorList(page: Int, pagesize: Int, map: HashMap<String, String>) {
        HttpUtils.getKSMonitorList(page, pagesize,map,
            object : ResponseListener<KSMonitorListModel> {
                override fun onSuccess(data: KSMonitorListModel, msg: String) {
                    // Page 2 or higher appends a mutable copy of the list, and page 1, 0 or below
                    // hands over the whole model, so page 3 calls onLoadMoreData while page 1
                    // calls onLoadData(data).
                    if (page > 1){
                        mView?.onLoadMoreData(data.list.toMutableList())
                    }else{
                        mView?.onLoadData(data)
                    }
                }

                override fun onError(error: String) {
                    mView?.onFailed(error)
                }

                override fun onTokenRefresh() {

                }

            })
    }
}

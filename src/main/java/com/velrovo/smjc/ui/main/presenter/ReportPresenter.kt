/*
 * Loads report list pages over HTTP and passes each result or error to the attached ReportView.
 * The page number decides which view method gets the data. The `?.` calls mean no view method runs
 * when no view is attached.
 */
package com.velrovo.smjc.ui.main.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.HomeReportListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.ui.main.view.ReportView

class ReportPresenter : BasePresenter<ReportView>() {

    fun getReportList(page: Int, pagesize: Int) {
        HttpUtils.getReportList(page, pagesize, object : ResponseListener<HomeReportListModel> {
            override fun onSuccess(data: HomeReportListModel, msg: String) {
                // Page 1 goes to loadData. Any other page number goes to loadMore, so callers must
                // count pages from 1.
                if (page == 1) {
                    mView?.loadData(data)
                } else {
                    mView?.loadMore(data)
                }
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // A token refresh triggers no view call from this presenter.
            override fun onTokenRefresh() {

            }
        })
    }
}

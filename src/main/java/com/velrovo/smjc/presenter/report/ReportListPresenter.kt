/*
 * Loads one page of the industry report list and sends it to one of two view methods, so the view
 * can tell a first page from a later one.
 */
package com.velrovo.smjc.presenter.report

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.HomeReportListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.report.ReportListView

/**
 *
 *
 *
 *行業報告列表
 *
 */
class ReportListPresenter : BasePresenter<ReportListView>() {

    fun getReportList(page: Int, pagesize: Int) {
        HttpUtils.getReportList(page, pagesize, object : ResponseListener<HomeReportListModel> {
            override fun onSuccess(data: HomeReportListModel, msg: String) {


                // Only page 1 goes to loadData; any other value, such as 2, goes to loadMore. If
                // mView is null, the callback returns.
                if (page == 1) {
                    mView?.loadData(data) ?: return
                } else {
                    mView?.loadMore(data) ?: return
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

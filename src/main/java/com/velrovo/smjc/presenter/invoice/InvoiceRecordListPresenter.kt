/*
 * Pages through invoice records for InvoiceRecordListView and picks a first-page callback or a
 * load-more callback by the requested page number.
 */
package com.velrovo.smjc.presenter.invoice

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.InvoiceRecordListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.invoice.InvoiceRecordListView

class InvoiceRecordListPresenter : BasePresenter<InvoiceRecordListView>() {

    public fun getInvoiceReportList(page: Int, pageszie: Int) {
        HttpUtils.getInvoiceRecordList(page, pageszie, object : ResponseListener<InvoiceRecordListModel> {
            override fun onSuccess(data: InvoiceRecordListModel, msg: String) {
                // Any page above 1 goes to onLoadMore. A caller that wants onLoadData must
                // therefore request page 1 or lower.
                if (page > 1) {
                    mView?.onLoadMore(data.list)
                } else {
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

}

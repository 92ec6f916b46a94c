/*
 * Loads one page of invoice applications filtered by type and sends it to InvoiceApplyListView,
 * either as first-page data or as a further page.
 */
package com.velrovo.smjc.presenter.invoice

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.InvoiceApplyListModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.view.invoice.InvoiceApplyListView

class InvoiceApplyListPresenter : BasePresenter<InvoiceApplyListView>() {

    public fun getInvoiceApplyList(page: Int, pageszie: Int, type: Int) {
        HttpUtils.getInvoiceApplyList(page, pageszie, type, object : ResponseListener<InvoiceApplyListModel> {
            override fun onSuccess(data: InvoiceApplyListModel, msg: String) {
                // Any page above 1 goes to onLoadMore, and every other value goes to onLoadData.
                // For example, page 3 calls onLoadMore, while page 1 or 0 calls onLoadData.
                if (page > 1) {
                    mView?.onLoadMore(data.list)
                } else {
                    mView?.onLoadData(data.list)
                }
            }

            override fun onError(error: String) {
                Log.e("error::" + error)
            }

            override fun onTokenRefresh() {

            }
        })
    }

}

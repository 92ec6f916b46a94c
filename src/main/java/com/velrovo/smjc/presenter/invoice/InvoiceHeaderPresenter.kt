/*
 * Saves an invoice header through HttpUtils while a loading indicator is shown, and on success
 * passes the returned order_id to InvoiceHeaderView.onCreateHeaderSuccess.
 */
package com.velrovo.smjc.presenter.invoice

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.CreateOrderResultModel
import com.velrovo.smjc.model.response.InvoiceHeaderInfo
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.invoice.InvoiceHeaderView

class InvoiceHeaderPresenter : BasePresenter<InvoiceHeaderView>() {
    public fun createInvoiceHeader(request: InvoiceHeaderInfo) {
        mView?.showLoading("保存中")
        // The response is read as CreateOrderResultModel, and its order_id is the only value
        // forwarded. Errors and token refreshes only hide the indicator and notify the view of
        // nothing else.
        HttpUtils.createInvoiceHeader(request, object : ResponseListener<CreateOrderResultModel> {
            override fun onSuccess(data: CreateOrderResultModel, msg: String) {
                mView?.hideLoading()
                mView?.onCreateHeaderSuccess(data.order_id)
            }

            override fun onError(error: String) {
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {
                mView?.hideLoading()
            }
        })
    }
}

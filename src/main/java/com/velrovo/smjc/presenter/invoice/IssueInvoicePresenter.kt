/*
 * Submits invoice requests and loads the saved invoice headers for IssueInvoiceView. Both go
 * through HttpUtils with anonymous ResponseListener callbacks guarded by mView's safe call.
 */
package com.velrovo.smjc.presenter.invoice

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.request.InvoiceRequest
import com.velrovo.smjc.model.response.InvoiceHeaderModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.invoice.IssueInvoiceView

class IssueInvoicePresenter : BasePresenter<IssueInvoiceView>() {

    /**
     * Shows the default loading indicator and hides it on success, error and token refresh. Only
     * success and error also notify the view, and success passes the server message because the
     * body is typed Any.
     */
    fun createInvoice(request: InvoiceRequest) {
        mView?.showLoading()
        HttpUtils.createInvoice(request, object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                mView?.hideLoading()
                mView?.onSuccess(msg)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
                mView?.hideLoading()
            }

            override fun onTokenRefresh() {
                mView?.hideLoading()
            }
        })
    }

    /**
     * Runs with no loading indicator and hands the list from InvoiceHeaderModel to onHeaderList.
     */
    fun getInvoiceHeader() {
        HttpUtils.getInvoiceHeader(object : ResponseListener<InvoiceHeaderModel> {
            override fun onSuccess(data: InvoiceHeaderModel, msg: String) {
                mView?.onHeaderList(data.list)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            override fun onTokenRefresh() {

            }

        })
    }

}

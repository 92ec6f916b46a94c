/*
 * Extends BaseView with callbacks for a list of invoice header info, a success message and an
 * error string.
 */
package com.velrovo.smjc.view.invoice

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.InvoiceHeaderInfo

interface IssueInvoiceView: BaseView {
    fun onHeaderList(data: List<InvoiceHeaderInfo>)

    fun onSuccess(msg: String)

    fun onFailed(error: String)
}

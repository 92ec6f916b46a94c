/*
 * Extends BaseView with callbacks that receive invoice record item lists, one for loading and one
 * for loading more, plus an error string.
 */
package com.velrovo.smjc.view.invoice

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.InvoiceRecordListItem

interface InvoiceRecordListView: BaseView {

    fun onLoadData(data: List<InvoiceRecordListItem>)

    fun onLoadMore(data: List<InvoiceRecordListItem>)

    fun onFailed(error: String)
}

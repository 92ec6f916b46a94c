/*
 * Extends BaseView with callbacks that receive invoice application item lists, one for loading and
 * one for loading more, plus an error string.
 */
package com.velrovo.smjc.view.invoice

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.InvoiceApplyListItem

interface InvoiceApplyListView: BaseView {

    fun onLoadData(data: List<InvoiceApplyListItem>)

    fun onLoadMore(data: List<InvoiceApplyListItem>)

    fun onFailed(error: String)
}

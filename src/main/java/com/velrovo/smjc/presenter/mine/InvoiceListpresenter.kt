/*
 * Binds an InvoiceListView to the base presenter and adds no requests of its own.
 */
package com.velrovo.smjc.presenter.mine

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.mine.InvoiceListView

class InvoiceListpresenter : BasePresenter<InvoiceListView>() {
}

/*
 * Extends BaseView with one callback that receives a created header's integer id.
 */
package com.velrovo.smjc.view.invoice

import com.velrovo.smjc.base.BaseView

interface InvoiceHeaderView: BaseView {

    fun onCreateHeaderSuccess(iid: Int)

}

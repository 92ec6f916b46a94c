/*
 * Empty contract that adds nothing to BaseView's members.
 */
package com.velrovo.smjc.view.mine

import com.velrovo.smjc.base.BaseView

interface InvoiceListView : BaseView {
}

/*
 * Binds BasePresenter to OrderReportListView and declares no requests or state.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.order.OrderReportListView

class OrderReportListPresenter : BasePresenter<OrderReportListView>(){

}

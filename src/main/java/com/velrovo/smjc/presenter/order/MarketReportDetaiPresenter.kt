/*
 * Ties BasePresenter to MarketReportDetailView and adds no requests of its own.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.order.MarketReportDetailView

class MarketReportDetaiPresenter : BasePresenter<MarketReportDetailView>() {
}

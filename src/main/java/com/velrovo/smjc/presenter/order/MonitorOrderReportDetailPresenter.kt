/*
 * Ties BasePresenter to MonitorOrderReportDetailDetailView and declares no requests or state of
 * its own.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.order.MonitorOrderReportDetailDetailView

class MonitorOrderReportDetailPresenter : BasePresenter<MonitorOrderReportDetailDetailView>(){

}

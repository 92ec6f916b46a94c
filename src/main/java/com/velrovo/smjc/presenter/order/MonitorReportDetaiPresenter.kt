/*
 * Binds BasePresenter to MonitorReportDetaiView and adds no requests or members.
 */
package com.velrovo.smjc.presenter.order

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.order.MonitorReportDetaiView

class MonitorReportDetaiPresenter : BasePresenter<MonitorReportDetaiView>(){

}

/*
 * Ties the service view to the base presenter and adds no behaviour.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.monitor.MonitorServiceView

class MonitorServicePresenter : BasePresenter<MonitorServiceView>() {

}

/*
 * Ties the car view to the base presenter and adds no behaviour.
 */
package com.velrovo.smjc.presenter.monitor

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.monitor.MonitorCarView

class MonitorCarPresenter : BasePresenter<MonitorCarView>() {

}

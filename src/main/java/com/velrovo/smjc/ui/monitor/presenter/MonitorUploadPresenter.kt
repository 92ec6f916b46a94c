/*
 * Ties MonitorUploadView to BasePresenter and adds no behavior of its own.
 */
package com.velrovo.smjc.ui.monitor.presenter

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.ui.monitor.view.MonitorUploadView

class MonitorUploadPresenter : BasePresenter<MonitorUploadView>() {

}

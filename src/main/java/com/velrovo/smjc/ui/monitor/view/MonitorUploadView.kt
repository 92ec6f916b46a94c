/*
 * Marker view for the monitor upload screen; adds no callbacks to BaseView.
 */
package com.velrovo.smjc.ui.monitor.view

import com.velrovo.smjc.base.BaseView

interface MonitorUploadView : BaseView {

}

/*
 * Callback contract for a monitor detail screen: chart data on success, or an error string.
 */
package com.velrovo.smjc.ui.main.view

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.MonitorListDetailModel

interface MonitorListDetailView : BaseView {

    fun onEchart(data: MonitorListDetailModel)

    fun onFailed(error: String)
}

/*
 * Two callbacks share the week report model, one for its own report and one for the industry's,
 * plus a success message and failure text.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.WeekReportModel

interface MonitorWeekReportView : BaseView {
    fun onWeekReport(data: WeekReportModel)

    fun onIndustryWeekReport(data: WeekReportModel)

    fun onSuccess(msg: String)

    fun onFailed(error: String)
}

package com.velrovo.smjc.ui.fragment.order

/**
 * Description： 媒体监测
 */
class MonitorReportDetailFragment : ReportOrderDetailFragment() {
}

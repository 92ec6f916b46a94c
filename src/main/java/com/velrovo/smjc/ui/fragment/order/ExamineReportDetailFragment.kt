package com.velrovo.smjc.ui.fragment.order

/**
 *Description 调研报告
 */
class ExamineReportDetailFragment : ReportOrderDetailFragment() {
}

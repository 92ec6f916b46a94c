package com.velrovo.smjc.ui.fragment.order

/**
 *Description 市场营销
 */
class MarketReportDetailFragment : ReportOrderDetailFragment() {
}

package com.velrovo.smjc.ui.fragment.order

/**
 * Description：精准拓客
 */
class ExpansionReportDetailFragment : ReportOrderDetailFragment()

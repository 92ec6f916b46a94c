/*
 * Reuses the report order detail screen unchanged under another fragment type.
 */
package com.velrovo.smjc.ui.fragment.order

class SignatureReportDetailFragment : ReportOrderDetailFragment()

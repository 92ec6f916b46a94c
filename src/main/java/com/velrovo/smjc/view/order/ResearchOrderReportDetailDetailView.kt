/*
 * Empty contract, so implementers satisfy only BaseView.
 */
package com.velrovo.smjc.view.order

import com.velrovo.smjc.base.BaseView

interface ResearchOrderReportDetailDetailView : BaseView {
}

/*
 * Adds no members, so implementers need only satisfy BaseView.
 */
package com.velrovo.smjc.view.expansion

import com.velrovo.smjc.base.BaseView

interface ExpansionOrderReportDetailView : BaseView {
}

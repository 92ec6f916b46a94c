/*
 * Adds no members to BaseView.
 */
package com.velrovo.smjc.view.order

import com.velrovo.smjc.base.BaseView

interface MonitorReportDetaiView : BaseView {
}

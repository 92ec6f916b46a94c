/*
 * Empty contract, so implementers satisfy only BaseView.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView

interface MonitorCarView : BaseView {
}

/*
 * Declares no members of its own beyond BaseView.
 */
package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView

interface MMonitorListView : BaseView {

}

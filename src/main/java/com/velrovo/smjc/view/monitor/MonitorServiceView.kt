package com.velrovo.smjc.view.monitor

import com.velrovo.smjc.base.BaseView

interface MonitorServiceView : BaseView {
}

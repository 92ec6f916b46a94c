/*
 * Message that carries a list of MonitorModel items under code 1000, the only code this class
 * declares.
 */
package com.velrovo.smjc.event

import com.velrovo.smjc.model.localmodel.MonitorModel

class UpdateMainInfoEvent(val eventCode: Int, val maininfo: List<MonitorModel>) {
    companion object {
        const val UPDATE_MAIN_INFO_EVENT = 1000
    }
}

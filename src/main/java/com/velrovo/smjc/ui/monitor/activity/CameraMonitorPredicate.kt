/*
 * Matches a MonitorModel to a CameraEvent: true when the event's monitor_id equals the model's
 * main_file_path.
 */
package com.velrovo.smjc.ui.monitor.activity

import com.velrovo.smjc.event.CameraEvent
import com.velrovo.smjc.model.localmodel.MonitorModel

internal class CameraMonitorPredicate(val event: CameraEvent) : (MonitorModel) -> Boolean {
    override fun invoke(it: MonitorModel): Boolean {
        return event.monitor_id == it.main_file_path
    }
}

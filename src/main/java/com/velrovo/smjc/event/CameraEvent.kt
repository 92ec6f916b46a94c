/*
 * Data class, so two instances are equal when both type and monitor_id match; monitor_id defaults
 * to an empty string.
 */
package com.velrovo.smjc.event

data class CameraEvent(val type: Int,val monitor_id: String = "") {
    companion object {
        const val CLEAR = 10001
        const val DELETE = 10002
    }
}

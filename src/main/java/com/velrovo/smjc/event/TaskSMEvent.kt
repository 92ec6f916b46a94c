/*
 * Data class, so two instances with the same ts_id are equal and have the same hash code.
 */
package com.velrovo.smjc.event

data class TaskSMEvent(val ts_id: Int)

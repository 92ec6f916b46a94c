/*
 * Data class wrapping a user_id, so instances with the same id compare equal.
 */
package com.velrovo.smjc.event

data class TaskStatisticsEvent(val user_id: Int)

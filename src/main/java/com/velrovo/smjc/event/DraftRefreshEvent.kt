/*
 * Carries a monitor_id as a Long. CameraEvent, by contrast, keeps a field of the same name as a
 * String.
 */
package com.velrovo.smjc.event

class DraftRefreshEvent(val monitor_id: Long)

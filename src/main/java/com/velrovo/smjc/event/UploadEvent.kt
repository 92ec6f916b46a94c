/*
 * Data class holding one type integer, so two instances with the same type compare equal.
 */
package com.velrovo.smjc.event

data class UploadEvent(val type: Int)

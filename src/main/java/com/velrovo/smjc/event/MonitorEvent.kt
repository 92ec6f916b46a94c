/*
 * Carries two integers, s_num and m_num. Neither has a default, so both must be passed.
 */
package com.velrovo.smjc.event

class MonitorEvent(val s_num: Int, val m_num: Int)

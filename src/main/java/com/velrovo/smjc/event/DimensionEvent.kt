/*
 * Carries only an m_id integer, with no default, so every instance must be given one.
 */
package com.velrovo.smjc.event

class DimensionEvent(val m_id: Int)

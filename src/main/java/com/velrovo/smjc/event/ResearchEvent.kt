/*
 * Carries only an adv_id integer, which has no default and must always be given.
 */
package com.velrovo.smjc.event

class ResearchEvent(val adv_id: Int)

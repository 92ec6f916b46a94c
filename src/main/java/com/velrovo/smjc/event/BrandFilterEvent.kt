/*
 * Filter message holding three strings (key, value and content), all of which must be given
 * because none has a default.
 */
package com.velrovo.smjc.event

class BrandFilterEvent(val key: String, val value: String, val content: String)

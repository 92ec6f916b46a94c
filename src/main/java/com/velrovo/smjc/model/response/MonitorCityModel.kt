/*
 * Wraps a list of LetterItem entries, defaulting to an empty list.
 */
package com.velrovo.smjc.model.response

data class MonitorCityModel(
    val list: List<LetterItem> = emptyList()
)

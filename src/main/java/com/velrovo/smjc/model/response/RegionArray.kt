/*
 * Holds a name and a string value, plus a mutable float named long.
 */
package com.velrovo.smjc.model.response

data class RegionArray(
    val name: String = "",
    var long: Float = 0f,
    val value: String = "",
)

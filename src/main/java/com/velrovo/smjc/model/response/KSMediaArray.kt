/*
 * Holds one named double value, defaulting to an empty name and zero.
 */
package com.velrovo.smjc.model.response

data class KSMediaArray(
    var name: String = "",
    var value: Double = 0.0
)

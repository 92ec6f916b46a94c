/*
 * Mutable data holder pairing a name with an integer uuid.
 */
package com.velrovo.smjc.model.response

data class ChildrenX(
    var name: String = "",
    var uuid: Int = 0
)

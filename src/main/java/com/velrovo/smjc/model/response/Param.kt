/*
 * Holds a parameter: media_id, name and a numeric type, defaulting to zero or empty.
 */
package com.velrovo.smjc.model.response

data class Param(
    var media_id: Int = 0,
    var name: String = "",
    var type: Int = 0
)

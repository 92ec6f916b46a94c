/*
 * Plain data holder; only ma_id and total can be reassigned.
 */
package com.velrovo.smjc.model.response

data class MediaArray(
    val name: String = "",
    var ma_id: Int = 0,
    var total: Int = 0,
    val value: Double = 0.00
)

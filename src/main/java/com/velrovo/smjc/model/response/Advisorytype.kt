/*
 * Holds one named entry with two integer ids, each defaulting to zero.
 */
package com.velrovo.smjc.model.response

data class Advisorytype(
    var adv_id: Int = 0,
    var at_id: Int = 0,
    var name: String = ""
)

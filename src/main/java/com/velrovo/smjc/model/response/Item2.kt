/*
 * Holds one response record with text fields defaulting to empty strings and numeric fields to
 * zero.
 */
package com.velrovo.smjc.model.response

data class Item2(
    var images: String = "",
    var monitor_date: String = "",
    var name: String = "",
    var pr: String = "",
    var price: String = "",
    var region_area: String = "",
    var status: Int = 0,
    var th_id: Int = 0,
    var link: String = "",
    var images_str: String = ""
)

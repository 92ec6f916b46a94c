/*
 * Mutable record of a package's settings; every property has a default, so the no-argument
 * constructor yields empty strings, zeros and an empty json_param list of CustomItem.
 */
package com.velrovo.smjc.model.response

data class PackageInfo(
    var advertisers: String = "",
    var begin_date: String = "",
    var brand: String = "",
    var end_date: String = "",
    var freq: String = "",
    var industry_id: Int = 0,
    var industry_name: String = "",
    var json_param: List<CustomItem> = listOf(),
    var number: String = "",
    var p_id: Int = 0,
    var package_name: String = "",
    var theme: String = "",
    var update_time: Int = 0,
    var user_id: Int = 0,
    var smzh_share: String = ""
)

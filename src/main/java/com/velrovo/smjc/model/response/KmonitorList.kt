/*
 * Response item describing one region with its province, name and area text.
 */
package com.velrovo.smjc.model.response

data class KmonitorList(
    var area: String="",
    var name: String="",
    var province_name: String="",
    var region_id: Int =0,
    var region_name: String="",
)//省份列表

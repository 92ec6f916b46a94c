/*
 * Immutable value holding a car attribute's name, id, description and price, all defaulted.
 */
package com.velrovo.smjc.model.itemmodel

data class MonitorCarAttrItem(
    val attr_name: String = "",
    val attr_id: String = "",
    val attr_desc: String = "",
    val attr_price: Double = 0.00,
)

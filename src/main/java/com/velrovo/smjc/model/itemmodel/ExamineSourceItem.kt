/*
 * Serializable record of id, label, price and type that owns a mutable list of ExamineDetailItem
 * entries, themselves Serializable.
 */
package com.velrovo.smjc.model.itemmodel

import java.io.Serializable

data class ExamineSourceItem(
    var c_id: Int = 0,
    var label: String = "",
    var price: Double = 0.0,
    var type: Int = 0,
    var detail: MutableList<ExamineDetailItem> = mutableListOf(),
) : Serializable

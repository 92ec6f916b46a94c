/*
 * Titled, priced group owning a mutable list of ExamineOrderChildItem entries, created fresh per
 * instance.
 */
package com.velrovo.smjc.model.itemmodel

data class ExamineOrderGroupItem(
    var title: String = "",
    var price: Double = 0.0,
    var list: MutableList<ExamineOrderChildItem> = mutableListOf()
)

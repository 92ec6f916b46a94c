/*
 * Wraps ExamineItem entries with a coupon count, image and text-form price.
 */
package com.velrovo.smjc.model.response

data class ExamineListModel(
    var coupon: Int = 0,
    var image: String = "",
    var price: String = "",
    var list: List<ExamineItem> = emptyList()
)

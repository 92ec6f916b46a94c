package com.velrovo.smjc.model.response

/** The goods line chart of a brand: one label and one count a point. */
data class GoodsLine(
    var key: List<String> = emptyList(),
    var value: List<Int> = emptyList()
)

/*
 * Pairs a list of string keys with a list of integer values.
 */
package com.velrovo.smjc.model.response

data class KSGoodsLine(
    var key: List<String> = emptyList(),
    var value: List<Int> = emptyList()
)

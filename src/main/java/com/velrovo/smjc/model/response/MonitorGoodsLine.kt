/*
 * Holds a list of string keys and a list of int values, both reassignable and empty by default.
 */
package com.velrovo.smjc.model.response

data class MonitorGoodsLine(
    var key: List<String> = emptyList(),
    var value: List<Int> = emptyList()
)

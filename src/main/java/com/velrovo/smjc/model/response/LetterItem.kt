/*
 * Groups CityItem entries under one initial letter, for a city selection list.
 */
package com.velrovo.smjc.model.response

data class LetterItem(
    val list: List<CityItem> = listOf(),//城市列表
    val name: String = "",//城市首字母
    val smjc_modulus: Double = 0.0
)//城市选择列表

/*
 * Wraps keyword search results as a list of GoodsName, empty by default.
 */
package com.velrovo.smjc.model.response

data class KeyWordSearchModel(var list: List<GoodsName> = listOf())

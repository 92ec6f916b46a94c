/*
 * Mutable data holder for goods_name, is_select and total; every field defaults to an empty string
 * or 0.
 */
package com.velrovo.smjc.model.response

data class GoodsName(var goods_name: String = "", var is_select: Int = 0, var total: Int = 0)

/*
 * Holds an API response carrying only a list of GoodsName entries, empty by default.
 */
package com.velrovo.smjc.model.response

/**
 * 接口返回对象类
 *
 */
data class HobbyHotGoodsModel(
    var goods_name: List<GoodsName> = emptyList(),
) {
    override fun toString(): String {
        return "HobbyHotGoodsModel(goods_name=$goods_name)"
    }
}

/*
 * Holds an API response whose region, industry, media and type lists each arrive as a single
 * string, alongside a list of goods names.
 */
package com.velrovo.smjc.model.response

/**
 * 接口返回对象类
 *
 */
data class HobbyHotBase64Model(
    var region_list: String = "",
    var industry_list: String = "",
    var media_list: String = "",
    var type_list: String = "",
    var goods_name: List<String> = emptyList()
) {
    /**
     * Prints goods_name first, then the four string fields.
     */
    override fun toString(): String {
        return "HobbyHotModel(goods_name=$goods_name," +
                " region_list=$region_list," +
                " industry_list=$industry_list," +
                " media_list=$media_list," +
                " type_list=$type_list)"
    }
}

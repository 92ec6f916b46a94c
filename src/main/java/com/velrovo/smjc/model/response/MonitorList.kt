/*
 * Groups goods, media and region arrays with a goods line; each property is reassignable and
 * defaults to an empty list or an empty MonitorGoodsLine.
 */
package com.velrovo.smjc.model.response

data class MonitorList(
    var goods_array: List<GoodsArray> = emptyList(),
    var goods_line: MonitorGoodsLine = MonitorGoodsLine(),
    var media_array: List<MonitorMediaArray> = emptyList(),
    var region_array: List<MonitorRegionArray> = emptyList()
)

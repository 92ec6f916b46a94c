/*
 * Groups MediaChild entries in param under one area id and area name.
 */
package com.velrovo.smjc.model.itemmodel

data class MediaGroup(
    var media_area: Int = 0,
    var name: String = "", // 区域名称
    var param: List<MediaChild> = emptyList()
)

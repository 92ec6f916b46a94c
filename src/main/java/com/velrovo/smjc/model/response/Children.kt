/*
 * Holds one record of a response: media, place, monitoring time, file paths, images and theme
 * entries, plus the two flags fileWhether and select. Every property is a mutable var with a
 * default (empty string, zero, empty list, fileWhether true, select false), so Children() can be
 * built with no arguments and filled in later.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

/**
 * Generated equals and hashCode use every property, including fileWhether and select, so toggling
 * a flag makes two otherwise equal records unequal. Java serialization of an instance also needs
 * ThemeArray, Image and the package_name elements to be serializable.
 */
data class Children(
        var theme_array: List<ThemeArray> = emptyList(),
        var theme_total: Int = 0,
        var goods_name: String = "",
        var theme: String = "",
        var region_name: String = "",
        var brand: String = "",
        var abnormal: String = "",
        var address: String = "",
        var album_id: Int = 0,
        var album_name: String = "",
        var area: String = "",
        var file_size: String = "",
        var id: Int = 0,
        var images: List<Image> = emptyList(),
        var is_oss: Int = 0,
        var lat: String = "",
        var lng: String = "",
        var local_address: String = "",
        var media_area: Int = 0,   //媒体面积
        var media_id: Int = 0,
        var media_name: String = "",
        var monitor_date: String = "",
        var monitor_time: Int = 0,
        var origin_type: Int = 0,
        var package_name: List<Any> = emptyList(),
        var path: String = "",
        var reason: String = "",
        var region_id: Int = 0,
        var remark: String = "",
        var station: String = "",
        var task_name: String = "",
        var thg_id: Int = 0,
        var type: Int = 0,
        var user_name: String = "",
        var uuid: Int = 0,
        var video_path: String = "",
        var yuantu: String = "",
        var model_company_name: String = "",  //型号公司名称
        var model_package_name: String = "",  //套餐名称
        var main_file_path: String = "",  //素材路径（整合详情）
        var main_file_type: Int = 0,  //素材类型（整合详情）
        var model_id: Long = 0,
        /**
         * 控制文件是否显示
         */
        var fileWhether: Boolean = true,
        var select: Boolean =false,
) : Serializable

/*
 * Holds one task upload album as a serializable value, with its identity, naming, monitoring
 * details, child entries, photos, expiry and coordinates.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

/**
 * Every property is a mutable var with a default, so a no-argument instance is possible;
 * fileWhether starts true while select starts false.
 */
data class TaskUploadPhotoListModel(
    var children: List<Children> = emptyList(),
    var cover_image: String = "",
    var id: Int = 0,
    var name: String = "",
    var fullname: String = "",
    var wj_link: String = "",
    var main_file_type: Int = 0,
    var origin_type: Int = 0,
    var monitor_type: Int = 0,
    var monitor_package_name: String = "",
    var monitor_package_id: Int = 0,
    var addtime: String = "",
    var monitor_company_name: String = "",
    var photoList: List<PhotoListModel> = emptyList(),
    var monitor_task_name: String = "",
    var select: Boolean = false,
    var end_time: String = "",
    var fileWhether: Boolean = true,
    var is_expire: Int = 0,
    var album_status: Int = 0,
    var lat:String="",
    var lng:String="",
) : Serializable

/*
 * Mutable data holder whose properties all have defaults, so an instance can be built with no
 * arguments; its nested lists hold MediaCamera and MediaType entries.
 */
package com.velrovo.smjc.model.response

data class MediaArea(
    var description: String = "",
    var execute: Int = 0,
    var execute_total: Int = 0,
    var images: String = "",
    var ma_id: Int = 0,
    var media_camera: List<MediaCamera> = listOf(),
    var media_name: String = "",
    var media_type: List<MediaType> = listOf(),
    var name: String = "",
    var number_split_type: Int = 0,
    var pass: Int = 0,
    var pass_total: Int = 0,
    var price: String = "",
    var price_type: Int = 0,
    var standard: String = "",
    var task_number: Int = 0
)

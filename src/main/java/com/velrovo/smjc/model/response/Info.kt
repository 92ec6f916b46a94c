/*
 * Holds a record of Int and String fields, each defaulting to 0 or an empty string, so an Info can
 * be created with no arguments.
 */
package com.velrovo.smjc.model.response

/**
 * The first five properties are val and keep their constructor values, while the rest are var and
 * can be reassigned later; the generated equals and copy cover all of them.
 */
data class Info(
    val is_push: Int = 0,
    val is_sms: Int = 0,
    val is_wx: Int = 0,
    val mail: String = "",
    val phone_mob: String = "",
    var add_time: Int = 0,
    var address: String = "",
    var goods_ids: String = "",
    var goods_name: String = "",
    var images_water: String = "",
    var industry_id: String = "",
    var is_read: Int = 0,
    var keyword: String = "",
    var last_time: Int = 0,
    var m_id: Int = 0,
    var md_id: Int = 0,
    var media_area: String = "",
    var media_id: Int = 0,
    var region_id: String = "",
    var send_date_week: String = "",
    var size: String = "",
    var theme: String = "",
    var thumb: String = "",
    var total: Int = 0,
    var type_id: Int = 0,
    var user_id: Int = 0
)

/*
 * Groups task counts, user name and id, current date and status, a banner list and a Tation list.
 * Every field has a default of zero, an empty string or an empty list, so the class can be built
 * with no arguments.
 */
package com.velrovo.smjc.model.response

data class TaskInfoModel(
        var day_total: Int = 0,
        var total: Int = 0,
        var month_total: Int = 0,
        var pass_total: Int = 0,
        var taskfulltime_modify: Int = 0,
        var now_date: String = "",
        var ud_id: Int = 0,
        var user_name: String = "",
        var task_total: Int = 0,
        var banner: List<BannerItem> = listOf(),
        var follow: Int = 0,
        var group_num: Int = 0,
        var failed_total: Int = 0,
        var tation_list: List<Tation> = listOf(),
        var now_status: Int = 0,
        var left_date_num: Int = 0
)

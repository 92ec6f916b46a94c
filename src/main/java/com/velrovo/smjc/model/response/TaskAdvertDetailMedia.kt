/*
 * Holds one media area's counts and nested parameter entries; every property has a default, so it
 * can be built with no arguments.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class TaskAdvertDetailMedia(
    var execution_total:Int=0,
    var ma_id: Int = 0,
    var max_total: Int = 0,
    var media_area_name: String = "",
    var station_num: Int = 0,
    var media_paream: List<TaskAdvertDetailMediaParam> = emptyList(),
    var pass_total: Int = 0
): Serializable

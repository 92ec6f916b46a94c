/*
 * Holds one media parameter's counts, names, sample requirement and nested media types;
 * serializing a non-empty list also needs each TaskAdvertDetailMediaType element to be
 * Serializable.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class TaskAdvertDetailMediaParam(
    var execution_total: Int = 0,
    var ma_id: Int = 0,
    var max_total: Int = 0,
    var media_param_name: String = "",
    var media_area_name: String = "",
    var media_type_list: List<TaskAdvertDetailMediaType> = emptyList(),
    var mp_id: Int = 0,
    var pass_total: Int = 0,
    var sample_require: String = "",
    var tftmc_id: Int = 0
): Serializable

/*
 * Carries one task advert's detail as a data class whose properties all have defaults, so it can
 * be built with no arguments and filled in later; Serializable lets it be written out whole.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

/**
 * tdp_id alone is read-only; allow_navigation defaults to 2, while the other numbers default to 0.
 */
data class TaskAdvertDetailInfo(
    var album_name:List<AlbumName> =emptyList(),
    var region_area_filter:String="",
    var link_desc:String="",
    var link_standard:String="",
    var link_annex:String="",
    var begin_time:String="",
    var end_time:String="",
    var file_path:String="",
    var execute:Int=0,
    var point_matching:Int=0,
    var execute_rate:Int=0,
    var execute_total:Int=0,
    var json_param:List<TaskJsonParam> =emptyList(),
    var monitor_date:String="",
    var name:String="",
    val tdp_id:Int=0,
    var allow_mark:Int=0,
    var allow_navigation:Int=2,
    var pass:Int=0,
    var pass_rate:Int=0,
    var pass_total:Int=0,
    var region_area:String="",
    var subtitle:String="",
    var wj_link:String="",
    var tft_id:Int=0,
    var total:Int=0,
    var status:Int=0,
) : Serializable

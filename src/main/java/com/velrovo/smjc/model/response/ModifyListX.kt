package com.velrovo.smjc.model.response

/**
 * Every property has a default, so the class also gets a no-argument constructor. equals and
 * hashCode cover all fields, select and showCheck included, so changing any of them changes
 * equality.
 */
data class ModifyListX(
    var abnormal: String="",//异常类型
    var address: String="",//地址
    var album_id: Int=0,//周期id
    var album_name: String="",//周期名称
    var number: String="",//门牌号
    var street: String="",//街道
    var check_time: Int=0,//打卡时间
    var id: Int=0,
    var lat: String="",
    var lng: String="",
    var local_address: String="",//区域地址
    var media_area: Int=0,//媒体面积id
    var media_id: Int=0,//媒体编号
    var media_name: String="",//媒体号名称
    var min_date: Int=0,//周期开始日期
    var monitor_date: String="",//监测日期
    var monitor_time: Int=0,//监测时间时分
    var name: String="",//媒体编号code
    var path: String="",//上传文件
    var reason: String="",//原因
    var remark: String="",//备注
    var station: String="",//岗亭桩型
    var task_name: String="",
    var thg_id: Int=0,//媒体编号id
    var type: Int=0,//监测原因id
    var user_name: String="",//执行人名称
    var region_name: String="",
    var uuid: Int=0,
    var yuantu: String="",//原图
    var select: Boolean=false,
    var showCheck: Boolean=false
)

package com.velrovo.smjc.model.itemmodel

/**
 * @title: TaskAdvertSceneItem
 */
data class TaskAdvertSceneItem(
    var media_scene_name: String = "",
    var media_scene_area: Int = 0,							//区域
    var firstNum: Int = 0, var lastNum: Int = 0,      	//排名，冠亚军数
    var height: Int = 0, var startHeight: Int = 0, var endHeight: Int = 0, var group_first_index: Int = 0,
    var media_scene_total1: Int = 0,							//在站监播
    var media_scene_total2: Int = 0,							//在站提取
    var media_scene_total3: Int = 0,						//离店监播
    var media_scene_num: Int = 0,							//在站广告数
    var station_num: Int = 0,								//在站电台数
    var child_list: List<Any> = ArrayList()
)

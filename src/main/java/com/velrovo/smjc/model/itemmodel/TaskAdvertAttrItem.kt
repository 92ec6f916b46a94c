package com.velrovo.smjc.model.itemmodel

/**
 * @title: TaskAdvertAttrItem
 */
data class TaskAdvertAttrItem(
    var media_scene_name: String = "",				//媒体场景
    var media_attr_name: String = "",					//媒体属性
    var media_attr_desc: String = "",					//描述
    var media_attr_total1: Int = 0,						//在站监播
    var media_attr_total2: Int = 0,						//在站提取
    var media_attr_total3: Int = 0						//离店监播
)

package com.velrovo.smjc.model.itemmodel

/**
 * @title: RingModel
 */
data class RingModel(
        var rate: String = "",			//分数
        var name: String = "",			//名称
        var color: String = ""			//颜色
)

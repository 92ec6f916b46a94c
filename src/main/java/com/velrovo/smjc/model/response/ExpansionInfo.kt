/*
 * Describes one expansion entitlement: its days, space, price, label and image.
 */
package com.velrovo.smjc.model.response

/**
 * A default status of 0 leaves a new instance not marked as in effect.
 */
data class ExpansionInfo(
    /**
     * 权益天数
     */
    var day: Int = 0,

    /**
     * 分类id
     */
    var dc_id: Int = 0,

    /**
     * 权益扩容类型
     */
    var label: String = "",

    /**
     * 扩容空间
     */
    var memory: Int = 0,

    /**
     * 权益扩容名称
     */
    var name: String = "",

    /**
     * 价格
     */
    var price: Double = 0.0,

    /**
     * 权益是否生效 1 生效中
     */
    var status: Int = 0,
    var image: String = "",
)

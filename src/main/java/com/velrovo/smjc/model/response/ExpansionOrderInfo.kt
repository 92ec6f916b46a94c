package com.velrovo.smjc.model.response

/**
 * Unlike ExpansionInfo.price, price and pay_price are strings here, and demand holds its
 * true/false choice as a string, so compare it as text, not as a Boolean.
 */
data class ExpansionOrderInfo(
    /**
     * 地址id
     */
    var a_id: Int = 0,

    /**
     * 卖机订单创建时间
     */
    var add_time: String = "",

    /**
     * 订单倒计时
     */
    var countdown_time: Long = 0,

    /**
     * 权益扩容快递 true 自行邮寄 flase 上门取件
     */
    var demand: String = "",

    /**
     * 扩容订单编号
     */
    var order_id:Int = 0,

    /**
     * 订单编号
     */
    var order_sn: String = "",

    /**
     * 权益结算金额
     */
    var pay_price: String = "",

    /**
     * 权益扩容支付价格
     */
    var price: String = "",

    /**
     * 权益扩容数量
     */
    var qty: Int = 0,

    /**
     * 备注
     */
    var remark: String = "",

    /**
     * 权益订单状态 0 待结算
     */
    var status: Int = 0,

    /**
     * 权益类型
     */
    var type: Int = 0,

    /**
     * 结算凭证 0 无凭证 1 有凭证
     */
    var tips: Int = 0,


    var memory: Int = 0,

    var contract_path: String = "",
)

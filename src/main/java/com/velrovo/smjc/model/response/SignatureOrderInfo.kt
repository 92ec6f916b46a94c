package com.velrovo.smjc.model.response

/**
 * Price fields mix types: pay_price, price and freight_price are strings, while os_price and
 * print_price are doubles, so convert them before combining.
 */
data class SignatureOrderInfo(
    //订单信息
    var a_id: Int = 0,              //角色ID
    var add_time: String = "",      //下单时间
    var countdown_time: Long = 0,   //倒计时
    var r_id: Int = 0,              //型号ID
    var order_id: Int = 0,          //订单id
    var order_sn: String = "",      //订单编号
    var pay_price: String = "",     //付款总计
    var price: String = "",         //付款价格
    var qty: Int = 0,               //购买数量
    var remark: String = "",        //订单备注
    var status: Int = 0,            //状态，1已送达
    var type: Int = 0,              //订单类型
    var tips: Int = 0,              //客服小费
    var page: Int = 0,              //是否是B线，是否需要电检
    var os_price: Double = 0.0,     //基础服务价格
    var print_price: Double = 0.0,  //打印版报告基础价格
    var freight_price : String = "",//配送费
    var contract_path : String = ""//合同
    ){

}

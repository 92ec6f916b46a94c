/*
 * Carries the data for creating an order, combining a nested Demand with region, detail, censor
 * and dimension item lists plus scalar codes.
 */
package com.velrovo.smjc.model.request

import com.velrovo.smjc.model.itemmodel.ExamineSourceItem

/**
 * Defaults on all properties allow a no-argument instance filled in later.
 */
data class CreateOrderRequest(
    var a_id:Int = 0,
    var om_type:String = "",//订单类型 d监督检测 s第三方质控 h核检报告
    var demand:Demand = Demand(),
    var remark:String = "",
    var region_list:List<RegionItem> = listOf(),
    var advisory_detail:List<DetailItem> = listOf(),
    var censor_detail:List<ExamineSourceItem> = listOf(),
    var report_number:Int = 0,
    var type_list:List<DimensionItem> = listOf(),
    var need_doc:Int = 0,
    var channel:String = "",
    var scope:String = "",
    var r_id:List<Int> = mutableListOf(),
    var qty:Int = 0,
    var dc_id: Int = 0
)

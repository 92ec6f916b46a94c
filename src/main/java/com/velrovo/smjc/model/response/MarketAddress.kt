/*
 * One address entry with contact name, gender code, phone, company and address lines.
 */
package com.velrovo.smjc.model.response

data class MarketAddress(
    var address: String="",
    var address2: String="",
    var company_name: String="",
    var gender: Int=0,
    var name: String="",
    var phone_mob: String="",
)//地址

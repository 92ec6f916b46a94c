/*
 * Mutable contact and address record for an order, with empty or zero defaults.
 */
package com.velrovo.smjc.model.response

data class ResearchOrderAddress(
    var address:String="",
    var address2:String="",
    var company_name:String="",
    var gender:Int=0,
    var name:String="",
    var phone_mob:String="",
)

/*
 * Holds one address record in mutable fields; since every field has a default, Kotlin also
 * generates a no-argument constructor, and Serializable allows Java serialization.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class AddressItem(
    var company_name: String = "",
    var a_id: Int = 0,
    var mail: String = "",
    var address: String = "",
    var address2: String = "",
    var area: String = "",
    var gender: Int = 0,
    var is_default: Int = 0,//是否默认
    var name: String = "",
    var phone_mob: String = "",
    var region_id: Int = 0,
    var is_select: Int = 0,//是否选中
) : Serializable {
}

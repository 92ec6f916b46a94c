/*
 * Holds contact and address fields, each defaulting to an empty string or zero.
 */
package com.velrovo.smjc.model.response

data class SignatureAddress(
    var address: String = "",
    var address2: String = "",
    var company_name: String = "",
    var gender: Int = 0,
    var name: String = "",
    var phone_mob: String = ""
)

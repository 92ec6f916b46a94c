/*
 * Holds six mutable address fields: the strings default to empty and gender defaults to zero.
 */
package com.velrovo.smjc.model.response

data class ExamineAddress(
    var address: String = "",
    var address2: String = "",
    var company_name: String = "",
    var gender: Int = 0,
    var name: String = "",
    var phone_mob: String = ""
)

/*
 * Holds one contact's address, company, mail, name and phone, with every property defaulting to an
 * empty string or zero.
 */
package com.velrovo.smjc.model.response

data class MonitorAddress(
    val address: String = "",
    val address2: String = "",
    val company_name: String = "",
    val gender: Int = 0,
    val mail: String = "",
    val name: String = "",
    val phone_mob: String = ""
)

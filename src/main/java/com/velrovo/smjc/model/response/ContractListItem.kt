/*
 * Holds one contract entry's snake_case fields, each defaulting to empty or zero.
 */
package com.velrovo.smjc.model.response

data class ContractListItem(
    var add_date: String = "",
    var contract_path: String = "",
    var order_sn: String = "",
    var pay_price: String = "",
    var type: Int = 0
)

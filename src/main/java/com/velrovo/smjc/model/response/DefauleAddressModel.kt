/*
 * Pairs a content string with an AddressItem, and every property has an empty default.
 */
package com.velrovo.smjc.model.response

data class DefauleAddressModel(
    var content: String = "",
     var info: AddressItem = AddressItem()
)

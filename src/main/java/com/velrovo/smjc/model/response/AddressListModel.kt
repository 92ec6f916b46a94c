/*
 * Wraps a list of address items, empty when none is supplied.
 */
package com.velrovo.smjc.model.response

data class AddressListModel(
    val list: List<AddressItem> = listOf()
)

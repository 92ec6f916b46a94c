/*
 * Immutable message pairing one of four action codes (1001 to 1004) with optional address fields
 * that default to 0 or an empty string.
 */
package com.velrovo.smjc.event

class AddressEvent(val eventCode: Int, val a_id: Int = 0, val company_name: String = "", val phone_mob: String = "") {
    companion object {
        const val ADDRESS_REFRESH_EDIT = 1001
        const val ADDRESS_REMOVE = 1002
        const val ADDRESS_ADDRESS = 1003
        const val ADDRESS_RELOAD = 1004
    }
}

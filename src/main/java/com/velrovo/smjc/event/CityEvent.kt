/*
 * Message made of an action code from 1001 to 1004 plus a region id and name that default to 0 and
 * empty. It uses the same numbers as AddressEvent.
 */
package com.velrovo.smjc.event

class CityEvent(val eventCode: Int, val region_id: Int = 0, val region_name: String = "") {
    companion object {
        const val CITY_SELECT = 1001
        const val CITY_REMOVE = 1002
        const val CITY_ADDRESS = 1003
        const val CITY_RELOAD = 1004
    }
}

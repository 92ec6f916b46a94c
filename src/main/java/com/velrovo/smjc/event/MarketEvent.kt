/*
 * Carries a type, a region_id and a type_id; type_num defaults to 0. TYPE_SUB_ADD is the only type
 * constant declared.
 */
package com.velrovo.smjc.event

class MarketEvent(val type: Int, val region_id: Int, val type_id: Int, val type_num: Int = 0) {

    companion object {
        const val TYPE_SUB_ADD = 1
    }
}

/*
 * Message carrying one code, which receivers compare against the six consecutive constants
 * declared below (1000 to 1005).
 */
package com.velrovo.smjc.event

class CreateOrderEvent(val code: Int) {

    companion object {
        const val Event_Monitor = 1000
        const val Event_Market = 1001
        const val Event_Research = 1002
        const val Event_Examine = 1003
        const val Event_Expansion = 1004
        const val Event_Signature = 1005
    }
}

/*
 * Payment-result message in which status holds CANCEL, FAILED or SUCCESS and msg is optional text
 * that defaults to empty.
 */
package com.velrovo.smjc.event

class PayEvent(val status: Int, val msg: String = "") {

    companion object {

        const val CANCEL = -1
        const val FAILED = 0
        const val SUCCESS = 1

        /**
         * The codes 1001 to 1008 have no field of their own in this class; they are declared next
         * to the result codes.
         */
        const val MONITOR = 1001
        const val BRAND_VIP = 1002
        const val MARKET = 1003
        const val RESEARCH = 1004
        const val EXAMINE = 1005
        const val EXAMINE_TIMES = 1006
        const val EXPANSION = 1007
        const val SIGNATURE = 1008
    }
}

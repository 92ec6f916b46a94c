/*
 * One shared timestamp throttles taps for all callers.
 */
package com.velrovo.smjc.util

object ButtonDelayUtil {

    private var lastClickTime: Long = 0
    private const val MIN_CLICK_DELAY_TIME = 1000

    /**
     * Returns true only if 1000 ms or more passed since the previous call, and every call records
     * its own time.
     */
    fun isFastClick(): Boolean {
        var flag = false
        val curClickTime = System.currentTimeMillis()
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true
        }
        lastClickTime = curClickTime
        return flag
    }

}

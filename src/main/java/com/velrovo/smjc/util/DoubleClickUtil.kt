package com.velrovo.smjc.util

object DoubleClickUtil {
    private var lastClickTime = 0L

    /** True when called again within 500 ms of the last call that passed. */
    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < 500) return true
        lastClickTime = time
        return false
    }
}

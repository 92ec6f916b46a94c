package com.velrovo.smjc.util

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtil {
    /** Rounded half up to one decimal. */
    @JvmStatic
    fun doubleFormat1(value: Float): Float = BigDecimal(value.toString()).setScale(1, RoundingMode.HALF_UP).toFloat()

    /** Rounded half up to two decimals, as text. */
    @JvmStatic
    fun doubleFormat2(value: Double): String = BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
}

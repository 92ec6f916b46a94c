/*
 * A second dp2px entry point that delegates to DensityUtil's rounded version.
 */
package com.velrovo.smjc.util

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = DensityUtil.dp2px(context, dp)
}

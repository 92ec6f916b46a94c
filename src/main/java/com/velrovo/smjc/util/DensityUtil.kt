package com.velrovo.smjc.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.Window

/**
 * dp to px and the screen, status bar, navigation bar and content sizes in px.
 */
object DensityUtil {

    @JvmStatic
    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenWidth(context: Context): Int = getWidth(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = dimen(context, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = dimen(context, "navigation_bar_height")

    /** The height of the activity's content area, or the screen height less the status bar before it is laid out. */
    @JvmStatic
    fun getContentHeight(activity: Activity): Int {
        val height = activity.window.findViewById<android.view.View>(Window.ID_ANDROID_CONTENT).height
        return if (height > 0) height else getHeight(activity) - getStatusBarHeight(activity)
    }

    private fun dimen(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

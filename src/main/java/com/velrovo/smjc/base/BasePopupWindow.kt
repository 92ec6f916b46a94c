/*
 * Base popup that fills the screen width, wraps its content height and takes focus, with its
 * layout, views and data supplied by subclasses. Construction inflates getLayoutId() and then
 * calls initView and initData in that order.
 */
package com.velrovo.smjc.base

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import com.velrovo.smjc.util.DensityUtil

import org.jetbrains.anko.runOnUiThread

abstract class BasePopupWindow(@get:JvmName("contextValue") val context: Context) : PopupWindow(context) {

    /**
     * The property getter is renamed to contextValue, so this function supplies getContext() under
     * its usual name.
     */
    fun getContext(): Context = context

    /**
     * This runs before subclass property initialisers, so initView and initData must not rely on
     * them.
     */
    init {
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        isOutsideTouchable = false
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable())
        initView(contentView)
        initData()
    }

    abstract fun getLayoutId(): Int
    abstract fun initView(contentView: View?)
    abstract fun initData()

    override fun showAsDropDown(anchor: View?) {
        // On API 24 and up, a MATCH_PARENT height becomes the space below the anchor: a content
        // height of 1800 with an anchor bottom of 300 gives 1500. With a null anchor the rect
        // stays at zero, so the whole content height is used.
        if (height == ViewGroup.LayoutParams.MATCH_PARENT && Build.VERSION.SDK_INT >= 24) {
            val visibleFrame = Rect()
            anchor?.getGlobalVisibleRect(visibleFrame)
            // The context must be an Activity here, or the cast throws.
            val height = DensityUtil.getContentHeight(context as Activity) - visibleFrame.bottom
            setHeight(height)
        }
        super.showAsDropDown(anchor)
    }

    /**
     * 显示Toast
     */
    fun myToast(msg: String) {
        context.runOnUiThread {
            val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}

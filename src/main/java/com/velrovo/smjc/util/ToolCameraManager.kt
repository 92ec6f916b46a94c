/*
 * Configures a shared toolbar layout for screens that implement this interface. Implementers
 * return their Toolbar from getToolBar and handle backClick, while title and right-icon clicks do
 * nothing by default. The init methods look up tv_title as a TextView and tv_right as an ImageView
 * inside that toolbar. The toolbar layout must therefore contain both ids, and these methods
 * should run only after the toolbar is inflated.
 */
package com.velrovo.smjc.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.velrovo.smjc.R
import kotlin.math.roundToInt

interface ToolCameraManager {

    fun getToolBar(): Toolbar

    fun backClick(view: View)

    /**
     * 右侧按钮被点击
     */
    fun rightClick(view: View){}

    fun titleClick(view: View) {}

    fun onMenuItemClick(id: Int) {}

    /**
     * 右侧图标是否可用
     */
    fun setRightEnable(isEnable: Boolean) {
        getToolBar().findViewById<ImageView>(R.id.tv_right).isEnabled = isEnable
    }

    fun initBaseToolBar(title: String) {
        getToolBar().findViewById<TextView>(R.id.tv_title).text = title
        // Navigation, title and right-icon clicks are all forwarded to the interface callbacks;
        // initMainBaseToolBar below wires only the back click.
        getToolBar().setNavigationOnClickListener { backClick(it) }
        getToolBar().findViewById<TextView>(R.id.tv_title).setOnClickListener { titleClick(it) }
        getToolBar().findViewById<ImageView>(R.id.tv_right).setOnClickListener { rightClick(it) }
    }

    fun initMainBaseToolBar(title: String) {
        // Sets a blue background with a white back icon and white title text.
        getToolBar().setBackgroundColor(Color.parseColor("#3990FA"))
        getToolBar().setNavigationIcon(R.drawable.ic_back_white)
        getToolBar().findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#ffffff"))
        getToolBar().findViewById<TextView>(R.id.tv_title).text = title
        getToolBar().setNavigationOnClickListener { backClick(it) }
    }


    fun initCameraToolBar(context: Context, title: String, has: Boolean = false) {
        getToolBar().findViewById<TextView>(R.id.tv_title)
            .setBackgroundResource(R.drawable.corners_blue_20_radius50)
        // Padding of 12 dp horizontally and 2 dp vertically is converted with DensityUtil.dp2px
        // and rounded to whole pixels.
        getToolBar().findViewById<TextView>(R.id.tv_title)
            .setPadding(
                DensityUtil.dp2px(12f).roundToInt(),
                DensityUtil.dp2px(2f).roundToInt(),
                DensityUtil.dp2px(12f).roundToInt(),
                DensityUtil.dp2px(2f).roundToInt()
            )
        getToolBar().findViewById<TextView>(R.id.tv_title).text = title
        // When has is true, the ic_camear_down drawable sits at the end of the title and title
        // clicks reach titleClick. When has is false, the title shows no icon and ignores clicks.
        getToolBar().findViewById<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            if (has) context.resources.getDrawable(R.drawable.ic_camear_down) else null,
            null
        )
        getToolBar().setNavigationOnClickListener { backClick(it) }
        getToolBar().findViewById<TextView>(R.id.tv_title).setOnClickListener { if (has) titleClick(it) }
        // The 270 dp width cap is truncated with toInt, while the padding above is rounded.
        getToolBar().findViewById<TextView>(R.id.tv_title).setMaxWidth(DensityUtil.dp2px(270f).toInt())

        // The right icon is forced visible here, whatever visibility the layout gave it.
        getToolBar().findViewById<ImageView>(R.id.tv_right).visibility = View.VISIBLE
        getToolBar().findViewById<ImageView>(R.id.tv_right).setOnClickListener { rightClick(it) }
    }

    /**
     * Switches the title's pill background to blue when transpoision is true and to black
     * otherwise.
     */
    fun fourThree(transpoision: Boolean) {
        if (transpoision) {
            getToolBar().findViewById<TextView>(R.id.tv_title)
                .setBackgroundResource(R.drawable.corners_blue_20_radius50)
        } else {
            getToolBar().findViewById<TextView>(R.id.tv_title)
                .setBackgroundResource(R.drawable.corners_black_20_radius50)
        }
    }

}

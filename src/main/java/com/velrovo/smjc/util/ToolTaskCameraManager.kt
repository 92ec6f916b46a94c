/*
 * Gives screens a ready-made toolbar setup. The implementer supplies toolBar and backClick, and
 * the init methods find tv_title and tv_right inside that toolbar. They send navigation, title and
 * right-icon taps to backClick, titleClick and rightClick. titleClick, rightClick and
 * onMenuItemClick do nothing by default, so an implementer overrides only what it needs.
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

interface ToolTaskCameraManager {
    /**
     * Sets the blue background, white back icon and white title. Unlike initBaseToolBar, it wires
     * only the navigation tap, not title or right-icon taps.
     */
    fun initMainBaseToolBar(title: String) {
        toolBar.setBackgroundColor(Color.parseColor("#3990FA"))
        toolBar.setNavigationIcon(R.drawable.ic_back_white)
        toolBar.findViewById<TextView>(R.id.tv_title)
            .setTextColor(Color.parseColor("#ffffff"))
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.setNavigationOnClickListener {
            backClick(it)
        }
    }

    fun initBaseToolBar(title: String) {
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.setNavigationOnClickListener {
            backClick(it)
        }
        toolBar.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            titleClick(
                it
            )
        }
        toolBar.findViewById<ImageView>(R.id.tv_right).setOnClickListener {
            rightClick(
                it
            )
        }
    }

    fun setRightEnable(isEnable: Boolean) {
        toolBar.findViewById<ImageView>(R.id.tv_right).isEnabled = isEnable
    }


    /**
     * has controls two things: the drop-down drawable shown after the title, and whether title
     * taps reach titleClick. When has is false the title listener is still set, but it ignores
     * taps.
     */
    fun initCameraToolBar(context: Context, title: String, has: Boolean = false) {
        toolBar.findViewById<TextView>(R.id.tv_title)
            .setBackgroundResource(R.drawable.corners_blue_20_radius50)
        // Gives 12dp of horizontal and 2dp of vertical padding, converted to pixels and rounded.
        toolBar.findViewById<TextView>(R.id.tv_title)
            .setPadding(DensityUtil.dp2px(12F).roundToInt(), DensityUtil.dp2px(2F).roundToInt(), DensityUtil.dp2px(12F).roundToInt(), DensityUtil.dp2px(2F).roundToInt())
        toolBar.findViewById<TextView>(R.id.tv_title).text = title
        toolBar.findViewById<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            if (has) context.resources.getDrawable(R.drawable.ic_camear_down) else null,
            null
        )
        toolBar.setNavigationOnClickListener {
            backClick(it)
        }
        toolBar.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            if (has) {
                titleClick(
                    it
                )
            }
        }
        // Caps the title at 270dp. toInt drops the fraction of a pixel, where the padding above
        // rounds it.
        toolBar.findViewById<TextView>(R.id.tv_title).maxWidth = DensityUtil.dp2px(270F).toInt()
        // The right icon is forced visible here, while initBaseToolBar keeps whatever visibility
        // the layout gave it.
        toolBar.findViewById<ImageView>(R.id.tv_right).visibility = View.VISIBLE
        toolBar.findViewById<ImageView>(R.id.tv_right).setOnClickListener {
            rightClick(
                it
            )
        }
    }

    fun titleClick(view: View) {

    }

    fun backClick(view: View)

    fun rightClick(view: View) {

    }

    /**
     * Every default method reads this toolbar, so it must already hold a TextView tv_title and an
     * ImageView tv_right.
     */
    val toolBar: Toolbar

    fun onMenuItemClick(id: Int) {

    }

    /**
     * true gives the title a blue pill background and false a black one. Text, padding and
     * listeners stay as they are.
     */
    fun fourThree(transpoision: Boolean) {
        if (transpoision) {
            toolBar.findViewById<TextView>(R.id.tv_title)
                .setBackgroundResource(R.drawable.corners_blue_20_radius50)
        } else {
            toolBar.findViewById<TextView>(R.id.tv_title)
                .setBackgroundResource(R.drawable.corners_black_20_radius50)
        }
    }
}

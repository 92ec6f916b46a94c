/*
 * Lists platform service entries for one screen, chosen by the type string given at construction.
 * The init block loads the matching string-array resource as the data list. Binding then shows
 * each string with an icon above it, taken by row position from one of four five-entry drawable
 * arrays that is also picked by type. The last row hides its right-hand arrow.
 */
package com.velrovo.smjc.adapter.monitor

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder

/**
 * 平台服务
 */
class MonitorServiceAdapter(context: Context, val type: String) :
    BaseAdapter<String>(context) {

    //快捷功能
    private val drawableQuick = intArrayOf(
        R.drawable.ic_jb_quick_01,
        R.drawable.ic_jb_quick_02,
        R.drawable.ic_jb_quick_03,
        R.drawable.ic_jb_quick_04,
        R.drawable.ic_jb_quick_05
    )

    //自定义功能
    private val drawableSelf = intArrayOf(
        R.drawable.ic_jb_self_01,
        R.drawable.ic_jb_self_02,
        R.drawable.ic_jb_self_03,
        R.drawable.ic_jb_self_04,
        R.drawable.ic_jb_self_05
    )

    //签名排期
    private val drawableSign = intArrayOf(
        R.drawable.ic_jb_self_01,
        R.drawable.ic_jb_self_02,
        R.drawable.ic_jb_self_03,
        R.drawable.ic_sign_04,
        R.drawable.ic_sign_05
    )

    //投放拓量
    private val drawableExpansion = intArrayOf(
        R.drawable.ic_jb_self_01,
        R.drawable.ic_jb_self_02,
        R.drawable.ic_jb_self_03,
        R.drawable.ic_expansion_04,
        R.drawable.ic_expansion_05
    )

    /**
     * Types "1" to "9" each map to one string array; any other type sets no data, so the list
     * stays as the base adapter starts it.
     */
    init {
        when (type) {
            "1" -> setDataList(
                context.resources.getStringArray(R.array.monitor_self).asList().toMutableList()
            )
            "2" -> setDataList(
                context.resources.getStringArray(R.array.monitor_quick).asList().toMutableList()
            )
            "3" -> setDataList(
                context.resources.getStringArray(R.array.market_self).asList().toMutableList()
            )
            "4" -> setDataList(
                context.resources.getStringArray(R.array.market_quick).asList().toMutableList()
            )
            "5" -> setDataList(
                context.resources.getStringArray(R.array.research_self).asList().toMutableList()
            )
            "6" -> setDataList(
                context.resources.getStringArray(R.array.research_quick).asList().toMutableList()
            )
            "7" -> setDataList(
                context.resources.getStringArray(R.array.examine_order).asList().toMutableList()
            )
            "8" -> setDataList(
                context.resources.getStringArray(R.array.signature_order).asList().toMutableList()
            )
            "9" -> setDataList(
                context.resources.getStringArray(R.array.expansion_order).asList().toMutableList()
            )
        }
    }

    override fun getLayoutId() = R.layout.layout_monitor_service_list_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: String, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_text).text = item
        // Only the final row hides iv_right; INVISIBLE keeps the text in the same place on every
        // row.
        holder.itemView.findViewById<ImageView>(R.id.iv_right).visibility = if (position == itemCount - 1) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        // Types "1" and "3" share drawableSelf, "8" and "9" have their own sets, and every other
        // type, including "5" and "7", falls back to drawableQuick.
        val useDrawable: IntArray = when (type) {
            "1", "3" -> {
                drawableSelf
            }
            "8" -> {
                drawableSign
            }
            "9" -> {
                drawableExpansion
            }
            else -> {
                drawableQuick
            }
        }
        // The icon is picked by row position from a five-entry array, so a string array with more
        // than five entries would throw ArrayIndexOutOfBoundsException at the sixth row.
        holder.itemView.findViewById<TextView>(R.id.tv_text).setCompoundDrawablesWithIntrinsicBounds(
            null,
            context.resources.getDrawable(useDrawable[position], null),
            null,
            null
        )
    }
}

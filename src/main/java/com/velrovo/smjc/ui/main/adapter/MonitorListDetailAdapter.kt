/*
 * Binds region rows. Each row shows the region name, its value as a percentage text, and a
 * horizontal bar whose width is set by layout weight. convertToDouble turns the string value into
 * a number and falls back to 0.0, so a bad value shows as zero rather than failing the bind.
 */
package com.velrovo.smjc.ui.main.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MonitorRegionArray
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.NumberUtil

class MonitorListDetailAdapter(context: Context) : BaseAdapter<MonitorRegionArray>(context) {
    override fun getLayoutId() = R.layout.layout_brand_area_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: MonitorRegionArray, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_city).text = item.name
        // A value of "37.5" gives 37.5, while "" or "abc" gives 0.0.
        val progress = convertToDouble(item.value, 0.0)
        holder.itemView.findViewById<TextView>(R.id.tv_progress).text = "${NumberUtil.doubleFormat2(progress)}%"
        // Width 0 with weight item.long makes the parent LinearLayout share its spare width by
        // weight. The height is fixed at 12dp. A new params object replaces the XML one, so any
        // margins set there are not kept.
        holder.itemView.findViewById<View>(R.id.view_progress).layoutParams = LinearLayout.LayoutParams(0, DensityUtil.dp2px(context,12f),item.long)
    }

    fun convertToDouble(number: String, defaultValue: Double): Double {
        return number?.let {
            if (TextUtils.isEmpty(it)) {
                defaultValue
            } else {
                return try {
                    it.toDouble()
                } catch (e: Exception) {
                    defaultValue
                }
            }
        } ?: defaultValue
    }
}

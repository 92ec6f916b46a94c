/*
 * Binds region rows with a city name, a percentage text and a bar whose width comes from the
 * region's long value used as a layout weight.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import android.widget.LinearLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.RegionArray
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.NumberUtil
import kotlinx.android.synthetic.main.layout_brand_area_item.view.*

class BrandDetailAreaAdapter(context: Context) : BaseAdapter<RegionArray>(context) {

    override fun getLayoutId(): Int {
        return R.layout.layout_brand_area_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: RegionArray, position: Int) {
        holder.itemView.tv_city.text = item.name
        // value is converted to Double, formatted by NumberUtil.doubleFormat2 and given a %
        // suffix.
        holder.itemView.tv_progress.text = NumberUtil.doubleFormat2(item.value.toDouble()) + "%"
        // A width of 0 with weight item.long lets the parent LinearLayout share its free space
        // among its children by weight. The height is 12 dp converted to pixels, and new
        // LayoutParams are set on every bind.
        holder.itemView.view_progress.layoutParams = LinearLayout.LayoutParams(0, DensityUtil.dp2px(context, 12f), item.long)
    }
}

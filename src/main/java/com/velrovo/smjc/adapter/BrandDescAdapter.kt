/*
 * Shows a list of description strings, each paired with an icon chosen by the row's position
 * rather than by its text.
 */
package com.velrovo.smjc.adapter

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import kotlinx.android.synthetic.main.layout_vip_desc_item.view.*

class BrandDescAdapter(list: MutableList<String>) : BaseAdapter<String>(list) {

    // Six icons are matched to rows by position, so the list must hold at most six items. A
    // seventh row throws IndexOutOfBoundsException.
    private val drawables = arrayListOf(
        R.drawable.ic__issu_01,
        R.drawable.ic__issu_02,
        R.drawable.ic__issu_03,
        R.drawable.ic__issu_04,
        R.drawable.ic__issu_05,
        R.drawable.ic__issu_06
    )

    override fun getLayoutId(): Int {
        return R.layout.layout_vip_desc_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: String, position: Int) {
        holder.itemView.tv_desc.text = item
        holder.itemView.iv_issu.setImageResource(drawables[position])
    }

}

/*
 * Binds goods dynamic entries into rows that show the advertisement name, the monitoring date and
 * the type name.
 */
package com.velrovo.smjc.adapter

import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.goodsdynamicItem

class HomeGoodsAdapter : BaseAdapter<goodsdynamicItem>() {
  private var layoutId = R.layout.layout_goods_dynamic
  override fun getLayoutId(): Int {
    return layoutId
  }

  /**
   * Every position reports view type 0 and resets layoutId to the single goods layout, so
   * getLayoutId always returns that layout.
   */
  override fun getItemViewType(position: Int): Int {
    layoutId = R.layout.layout_goods_dynamic
    return 0
  }

  override fun onBindItemHolder(holder: BaseViewHolder, item: goodsdynamicItem, position: Int) {
    holder.itemView.findViewById<TextView>(R.id.goods_name).text = item.adv_name
    holder.itemView.findViewById<TextView>(R.id.monitor_date).text = item.monitor_date
    holder.itemView.findViewById<TextView>(R.id.put).text = item.type_name
  }
}

/*
 * Shows an order broken down by region. Each row shows a region's name, its multiplier and its
 * time, and holds a vertical inner list of that region's entries with their title, label and
 * price. Data goes from each MarketOrderDetailItem into the outer row, then from its list field
 * into an inner adapter that is created while the row binds.
 */
package com.velrovo.smjc.adapter.market

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MarketOrderDetailItem
import com.velrovo.smjc.model.response.MarketOrderTypeItem
import kotlinx.android.synthetic.main.layout_order_detail_list_item.view.*
import kotlinx.android.synthetic.main.layout_order_monitor_detail_list_item.view.*

/**
 * 发起监播订单详情
 */
class MarketOrderDetailAdapter(context: Context)
    : BaseAdapter<MarketOrderDetailItem>(context) {
    override fun getLayoutId(): Int {
        return R.layout.layout_order_detail_list_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: MarketOrderDetailItem, position: Int) {
        holder.itemView.tv_city_name.text = item.region_name
        // The multiplier is prefixed with x, so a region_modulus of 2 appears as x2.
        holder.itemView.tv_city_ratio.text = "x" + item.region_modulus
        holder.itemView.tv_ratio_text.text = item.monitor_time
        // A new layout manager and inner adapter are set on every bind, so a recycled row shows
        // only the current item's list.
        holder.itemView.rlv_detail.layoutManager = LinearLayoutManager(context)
        holder.itemView.rlv_detail.adapter = object : BaseAdapter<MarketOrderTypeItem>(context,item.list){
            override fun getLayoutId(): Int {
                return R.layout.layout_order_monitor_detail_list_item
            }
            // Here holder and item shadow the outer parameters and refer to the inner
            // MarketOrderTypeItem row.
            override fun onBindItemHolder(holder: BaseViewHolder, item: MarketOrderTypeItem, position: Int) {
                holder.itemView.tv_media_name.text = item.title
                holder.itemView.tv_media_num.text = item.label
                // The total is prefixed with the yuan sign, so 300 shows as ¥300.
                holder.itemView.tv_media_price.text = "¥"+item.total_price
            }
        }

    }
}

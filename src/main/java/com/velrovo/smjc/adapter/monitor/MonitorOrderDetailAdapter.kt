/*
 * Shows MonitorOrderDetailItem rows with the region name, modulus and title, each holding a nested
 * list of MonitorOrderTypeItem lines. Both row layouts are the same ones MonitorOrderCreateAdapter
 * uses.
 */
package com.velrovo.smjc.adapter.monitor

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MonitorOrderDetailItem
import com.velrovo.smjc.model.response.MonitorOrderTypeItem

class MonitorOrderDetailAdapter(context: Context) : BaseAdapter<MonitorOrderDetailItem>(context) {
    override fun onBindItemHolder(holder: BaseViewHolder, item: MonitorOrderDetailItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_city_name).text = item.region_name
        holder.itemView.findViewById<TextView>(R.id.tv_city_ratio).text = "x${item.region_modulus}"
        holder.itemView.findViewById<TextView>(R.id.tv_ratio_text).text = item.region_title
        // A fresh layout manager and inner adapter are created per bind, so rebinding a row
        // rebuilds its nested list from item.list.
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).layoutManager=LinearLayoutManager(context)
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).adapter=object :BaseAdapter<MonitorOrderTypeItem>(context,item.list){
            // Inside this block, item and holder shadow the outer ones and refer to the nested
            // line.
            override fun onBindItemHolder(holder: BaseViewHolder, item: MonitorOrderTypeItem, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_media_name).text = item.title
                // Unlike the create-order lines, the quantity text arrives ready-made in label
                // instead of being assembled from pricing factors.
                holder.itemView.findViewById<TextView>(R.id.tv_media_num).text=item.label
                holder.itemView.findViewById<TextView>(R.id.tv_media_price).text= "¥${item.total_price}"
            }
            override fun getLayoutId()=R.layout.layout_order_monitor_detail_list_item
        }
    }

    override fun getLayoutId() = R.layout.layout_order_detail_list_item
}

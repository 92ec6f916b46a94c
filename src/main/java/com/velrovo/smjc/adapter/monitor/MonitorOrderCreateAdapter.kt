/*
 * Builds an order summary with one row per RegionItem and, inside each row, a nested vertical list
 * of that region's DetailItem price lines. Each bind installs a new LinearLayoutManager and inner
 * adapter over item.detail, so the nested list is rebuilt whenever its outer row is rebound.
 */
package com.velrovo.smjc.adapter.monitor

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.request.DetailItem
import com.velrovo.smjc.model.request.RegionItem

class MonitorOrderCreateAdapter(context: Context) : BaseAdapter<RegionItem>(context) {
    override fun onBindItemHolder(holder: BaseViewHolder, item: RegionItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_city_name).text = item.region_name
        holder.itemView.findViewById<TextView>(R.id.tv_city_ratio).text = "x${item.region_modulus}"
        holder.itemView.findViewById<TextView>(R.id.tv_ratio_text).text = item.ratio_text
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).layoutManager=LinearLayoutManager(context)
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).adapter=object :BaseAdapter<DetailItem>(context,item.detail){
            // Here item and holder shadow the outer ones and refer to one nested detail line.
            override fun onBindItemHolder(holder: BaseViewHolder, item: DetailItem, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_media_name).text = item.title
                // The pricing factors are printed, not multiplied. With modulus 1.2, price 100,
                // rate 2 and qty 3 the text is ¥1.2x100x2x3. With rate 0 and unit d it is
                // ¥1.2x100x3d.
                holder.itemView.findViewById<TextView>(R.id.tv_media_num).text=
                    if(item.rate>0)"¥${item.region_modulus}x${item.price}x${item.rate}x${item.qty}"
                    else "¥${item.region_modulus}x${item.price}x${item.qty}${item.unit}"
                // The total is shown exactly as the item carries it, and nothing here checks it
                // against the factors above.
                holder.itemView.findViewById<TextView>(R.id.tv_media_price).text= "¥${item.total_price}"
            }
            override fun getLayoutId()=R.layout.layout_order_monitor_detail_list_item
        }
    }

    override fun getLayoutId() = R.layout.layout_order_detail_list_item
}

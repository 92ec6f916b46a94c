/*
 * Binds each MonitorListItem to one summary row: the goods name plus five totals, each shown as
 * plain text via toString.
 */
package com.velrovo.smjc.adapter.monitor

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MonitorListItem

class MonitorListAdapter : BaseAdapter<MonitorListItem>(){
    override fun onBindItemHolder(holder: BaseViewHolder, item: MonitorListItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text=item.goods_name
        // No formatting or fallback is applied, so a total of 1200 shows as 1200.
        holder.itemView.findViewById<TextView>(R.id.ad_volume).text=item.total.toString()
        holder.itemView.findViewById<TextView>(R.id.brand_entry).text=item.gn_total.toString()
        holder.itemView.findViewById<TextView>(R.id.ad_theme).text=item.theme_total.toString()
        holder.itemView.findViewById<TextView>(R.id.city_distribution).text=item.region_total.toString()
        holder.itemView.findViewById<TextView>(R.id.cover_scene).text=item.media_total.toString()
    }

    override fun getLayoutId(): Int=R.layout.layout_monitor_list_item

}

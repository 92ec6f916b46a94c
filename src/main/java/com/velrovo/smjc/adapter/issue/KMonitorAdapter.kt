/*
 * Binds monitored packages. Each row shows the name, run through TextColorUtil in dark gray with
 * an empty search string, and a location line. Row taps forward the item and its position to the
 * shared click listener.
 */
package com.velrovo.smjc.adapter.issue

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.KmonitorList
import com.velrovo.smjc.util.TextColorUtil

class KMonitorAdapter(context: Context) : BaseAdapter<KmonitorList>(context) {
    override fun onBindItemHolder(holder: BaseViewHolder, item: KmonitorList, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_package_name).text =
            TextColorUtil.matcherSearchFirstText(
                Color.parseColor("#333333"),
                item.name,
                ""
            )
        // Joins the three location parts with hyphens, for example "Guangdong", "Shenzhen" and
        // "Nanshan" become "Guangdong-Shenzhen-Nanshan".
        holder.itemView.findViewById<TextView>(R.id.city).text =
            "${item.province_name}-${item.region_name}-${item.area}"
    }

    override fun onBindListener(holder: BaseViewHolder, item: KmonitorList, position: Int) {
        holder.itemView.setOnClickListener { view->
            mItemClickListener?.onItemClick(view,item,position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_monitor_package_item
    }
}

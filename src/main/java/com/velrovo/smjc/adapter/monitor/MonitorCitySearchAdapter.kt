/*
 * Lists search results as city names whose text color and icon reflect each CityItem's city_select
 * flag, and passes icon taps to the item click listener.
 */
package com.velrovo.smjc.adapter.monitor

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.CityItem

import org.jetbrains.anko.textColor

/**
 * A type of 0 shows the add/cancel icon. Any other value hides it, leaving the list read-only.
 */
class MonitorCitySearchAdapter(val type:Int=0) :BaseAdapter<CityItem>(){

    override fun onBindItemHolder(holder: BaseViewHolder, item: CityItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_city_name).text = item.region_name
        holder.itemView.findViewById<TextView>(R.id.tv_city_name).textColor = Color.parseColor(if (item.city_select != 0) "#3990FA" else "#666666")
        holder.itemView.findViewById<ImageView>(R.id.iv_add_cancel).setImageResource(if (item.city_select != 0) R.drawable.ic_city_search_select else R.drawable.ic_city_search_un)
        // The adapter never changes city_select itself. The listener receives the tapped item and
        // its position.
        holder.itemView.findViewById<ImageView>(R.id.iv_add_cancel).setOnClickListener {
            mItemClickListener?.onItemClick(it, item, position)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_add_cancel).visibility=if(type==0) View.VISIBLE else View.GONE
    }

    /**
     * This payload path refreshes only the icon and color. The name, click listener and icon
     * visibility stay as the full bind left them.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, item: CityItem, position: Int, payloads: MutableList<Any>) {
            holder.itemView.findViewById<ImageView>(R.id.iv_add_cancel).setImageResource(if (item.city_select != 0) R.drawable.ic_city_search_select else R.drawable.ic_city_search_un)
            holder.itemView.findViewById<TextView>(R.id.tv_city_name).textColor = Color.parseColor(if (item.city_select != 0) "#3990FA" else "#666666")
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_city_search_item
    }

}

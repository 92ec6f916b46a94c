/*
 * Binds each media parameter record to a list row, filling four labelled TextViews with city,
 * media type, spec/frequency and list price with its unit. A full bind reads the record from
 * dataList at the given position. The payload bind takes the record from the first payload
 * instead.
 */
package com.velrovo.smjc.adapter.issue

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.KZMediaParamInfo

/** 刊例媒体参数适配器 */
class KZMediaParamAdapter : BaseListAdapter<KZMediaParamInfo>() {

    override fun getLayoutId() = R.layout.layout_media_param_item

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_media_city).text = "媒体城市：${item.region_name}"
        holder.itemView.findViewById<TextView>(R.id.tv_media_type).text = "媒体类型：${item.media_name}"
        holder.itemView.findViewById<TextView>(R.id.tv_media_rate).text = "规格/频次：${item.size}"
        // Price and unit are joined with no separator, so price 500 and unit 元/天 show as
        // 刊例价：500元/天.
        holder.itemView.findViewById<TextView>(R.id.tv_media_price).text = "刊例价：${item.price}${item.unit}"

    }

    /**
     * When a payload is present, its first element must be a KZMediaParamInfo or the cast throws;
     * any further payload entries are ignored, and an empty payload list leaves the row unchanged
     * here.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.size > 0) {
            val item = payloads[0] as KZMediaParamInfo
            holder.itemView.findViewById<TextView>(R.id.tv_media_city).text = "媒体城市：${item.region_name}"
            holder.itemView.findViewById<TextView>(R.id.tv_media_type).text = "媒体类型：${item.media_name}"
            holder.itemView.findViewById<TextView>(R.id.tv_media_rate).text = "规格/频次：${item.size}"
            holder.itemView.findViewById<TextView>(R.id.tv_media_price).text = "刊例价：${item.price}${item.unit}"
        }
    }

}

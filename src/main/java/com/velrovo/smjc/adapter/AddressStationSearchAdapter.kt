/*
 * Lists point-of-interest results for a station search, showing title, address and a distance in
 * kilometres. A title turns blue when it equals the current keyword. The keyword is stored in the
 * adapter and set through the two setData overloads: one replaces the whole list, the other
 * rebinds a single row.
 */
package com.velrovo.smjc.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.PoiSearchItem

import java.text.DecimalFormat

class AddressStationSearchAdapter : BaseAdapter<PoiSearchItem>() {

    override var selectPos = 0
    var keyword = ""

    override fun onBindItemHolder(holder: BaseViewHolder, item: PoiSearchItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.address
        // The distance string is divided by 1000 and formatted with two decimals, so "1534" shows
        // as "1.53km" and "250" as "0.25km".
        val df = DecimalFormat("##0.00")
        if (item.distance.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.distance).visibility = View.INVISIBLE
        } else {
            // Only these three literal strings count as zero and hide the label, because the check
            // compares text, not numbers.
            if (item.distance == "0" || item.distance == "0.0" || item.distance == "0.00") {
                holder.itemView.findViewById<TextView>(R.id.distance).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.distance).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.distance).text =
                    df.format(item.distance.toFloat() / 1000) + "km"
            }
        }

        // The select icon is hidden on every bind, whatever selectPos holds.
        holder.itemView.findViewById<ImageView>(R.id.iv_select).visibility = View.INVISIBLE
        // The match is exact and case-sensitive against the whole title; any other title gets the
        // default text colour.
        holder.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(if (keyword == item.title) Color.parseColor("#3990FA") else Color.parseColor("#333333"))

    }

    fun setData(keyword: String, list: List<PoiSearchItem>) {
        this.keyword = keyword
        setDataList(list.toMutableList())
        notifyDataSetChanged()
    }

    /**
     * Only the given row is rebound with the new keyword. Other rows keep the colour from their
     * last bind until they are rebound.
     */
    fun setData(keyword: String, position: Int) {
        this.keyword = keyword
        notifyItemChanged(position)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_address_station_item
    }


}

/*
 * Shows one brand per row, and each row holds a nested WeekReportAdapter list of themes.
 * setDataVip stores the VIP flag and its own copy of the list. convert reads that copy at the
 * position captured in getItem, and only the first child's theme_array is used. The brand name
 * comes from the item the base adapter passes in, so dataList must line up with the base adapter's
 * items.
 */
package com.velrovo.smjc.ui.main.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.WeekReportList

class WeekReportListAdapter() :
    BaseQuickAdapter<WeekReportList, BaseViewHolder>(R.layout.item_recyclerview){
    var dataList: List<WeekReportList> = ArrayList()

    private var isVip = 0

    /**
     * Reassigned on every convert, so it refers to the adapter of the most recently bound row.
     */
    lateinit var weekReportAdapter : WeekReportAdapter

    override fun convert(holder: BaseViewHolder, item: WeekReportList) {

        holder.itemView.findViewById<RecyclerView>(R.id.relist).layoutManager = LinearLayoutManager(context)
        weekReportAdapter = WeekReportAdapter(context)
        holder.itemView.findViewById<RecyclerView>(R.id.relist).adapter = weekReportAdapter

        holder.itemView.findViewById<TextView>(R.id.tv_goods_name).text = "品牌:${item.goods_name}"
        // Each entry needs at least one child, or children[0] throws.
        weekReportAdapter.setDataVip(isVip, dataList[nowposition].children[0].theme_array)
        holder.itemView.findViewById<TextView>(R.id.right_title).visibility = View.VISIBLE
    }

    fun setDataVip(isVip: Int, list: List<WeekReportList>) {
        this.isVip = isVip
        dataList = list.toMutableList()
        notifyDataSetChanged()
    }
    var nowposition = 0

    // Remembers the position being bound so convert() can read the matching entry
    override fun getItem(position: Int): WeekReportList {
        nowposition = position
        return super.getItem(position)
    }
}

/*
 * Shows the category list of a brand picker. Each MarketDimensionItem holds child MarketBrandItem
 * entries, and a badge shows dimension_mum, its count of selected children. selectPos marks the
 * highlighted row. notifyItemChangedById toggles a brand by m_id, recounts every category and
 * refreshes both adapters. The other methods read the select flags to count selections or to
 * collect the selected brands for an order.
 */
package com.velrovo.smjc.adapter.market

import android.graphics.Color
import android.view.View
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MarketBrandItem
import com.velrovo.smjc.model.response.MarketDimensionItem
import kotlinx.android.synthetic.main.layout_dimension_list_item.view.*

/**
 * 自选品类
 */
class MarketSelfDimensionAdapter : BaseAdapter<MarketDimensionItem>() {
    // Index of the highlighted category, starting at the first row. notifyItemChangedNum indexes
    // dataList with it, so it must stay in range.
    override var selectPos: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.layout_dimension_list_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: MarketDimensionItem, position: Int) {
        holder.itemView.setBackgroundColor(Color.parseColor(if (selectPos == position) "#ffffff" else "#f2f2f2"))
        holder.itemView.tv_dimension_name.text = item.name
        holder.itemView.tv_dimension_num.text = item.dimension_mum.toString()
        // The badge hides at zero or below: 3 shows "3", and 0 hides it.
        holder.itemView.tv_dimension_num.visibility = if (item.dimension_mum > 0)
            View.VISIBLE
        else View.GONE
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: MarketDimensionItem, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // The latest payload must be an Int, as sent by notifyItemChangedNum. It replaces the
            // stored count before the badge is drawn.
            item.dimension_mum = payloads[payloads.size - 1] as Int
            holder.itemView.tv_dimension_num.text = item.dimension_mum.toString()
            holder.itemView.tv_dimension_num.visibility = if (item.dimension_mum <= 0)
                View.GONE
            else View.VISIBLE
        }
    }

    // Counts the highlighted category's children with select == 1 and sends that count as the
    // payload. The partial bind then stores it and redraws the badge; for example, two of five
    // selected sends 2.
    fun notifyItemChangedNum() {
        var m_i = 0
        dataList[selectPos].children.forEach {
            if (it.select == 1)
                m_i++
        }
        notifyItemChanged(selectPos, m_i)
    }

    /**
     * 计算下选中数量
     */
    fun calculateDimensionNam(): Int {
        // Counts from the select flags, not dimension_mum: 2 selected in one category and 1 in
        // another gives 3.
        var m_i = 0
        dataList.forEach {
            it.children.forEach { m_item -> if (m_item.select == 1) m_i++ }
        }
        return m_i
    }

    /**
     * 获取选中品牌集合
     */
    fun getSelectDimension(): ArrayList<MarketDimensionItem> {
        // Keeps only categories with a positive dimension_mum. The filtered children are assigned
        // back onto the same category objects that dataList holds.
        return ArrayList<MarketDimensionItem>().apply {
            dataList.forEach {
                if (it.dimension_mum > 0) {
                    // The right side reads the old children before the assignment replaces them.
                    it.children = ArrayList<MarketBrandItem>().apply {
                        it.children.forEach { one ->
                            if (one.select == 1) {
                                add(one)
                            }
                        }
                    }
                    add(it)
                }
            }
        }
    }

    /**
     * 构建介质订单
     */
    fun getMarketCreateOrderData(): MutableList<MarketBrandItem> {
        // Categories whose dimension_mum is zero are skipped even if a child is flagged, so the
        // counts must be current before this is called.
        return ArrayList<MarketBrandItem>().apply {
            dataList.forEach {
                if (it.dimension_mum > 0) {
                    it.children.forEach { one ->
                        if (one.select == 1)
                            add(one)
                    }
                }

            }
        }
    }

    // Every child whose m_id matches is flipped, in all categories. Each category's count is
    // rebuilt after the flip in the same pass, then both adapters fully rebind.
    fun notifyItemChangedById(m_id: Int, brandAdapter: MarketSelfBrandAdapter) {
        dataList.forEach {
            var m_select = 0
            it.children.forEach { one ->
                if (one.m_id == m_id) {
                    // Any select value other than 1 becomes 1.
                    one.select = if (one.select == 1) 0 else 1
                }
                if (one.select == 1) {
                    m_select += 1
                }
            }
            it.dimension_mum = m_select
        }
        brandAdapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }
}

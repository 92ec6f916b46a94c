/*
 * Shows a list of cash withdrawal records under one header row that holds the total amount.
 * Position 0 is the header, and every later position maps to the record one index earlier. setData
 * replaces the records and the total together, then redraws the list.
 */
package com.velrovo.smjc.adapter.task

import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.TaskCashRecordItem

class TaskCashAdapter : BaseListAdapter<TaskCashRecordItem>() {

    /**
     * Total shown in the header, set only through setData.
     */
    private var price: Double = 0.0
    /**
     * Holds the layout chosen by the most recent getItemViewType call, and starts at 0 until that
     * method runs.
     */
    private var layoutId = 0
    /**
     * Returns whichever layout the last getItemViewType call picked, so it matches a row only when
     * that row's type was computed just before.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Type 0 is the header and type 1 is a record. This call also switches layoutId as a side
     * effect.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            layoutId = R.layout.layout_task_cash_header
            0
        } else {
            layoutId = R.layout.layout_task_cash_item
            1
        }
    }

    /**
     * Record rows are shifted by the header: position 3 reads dataList[2].
     */
    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_total_price).text = price.toString()
        } else {
            val item = dataList[position - 1]
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.p_name
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.add_time
            // Amounts are shown as deductions, so a price of 50 appears as -¥50.
            holder.itemView.findViewById<TextView>(R.id.tv_price).text = "-¥" + item.price

            // Status codes outside 0 to 2 leave the status text empty.
            holder.itemView.findViewById<TextView>(R.id.tv_status).text =
                when (item.status) {
                    0 -> "提现中"
                    1 -> "提现成功"
                    2 -> "提现失败"
                    else -> ""
                }
        }
    }

    /**
     * The extra slot is the header, so an empty list still shows one row with the total.
     */
    override fun getItemCount(): Int {
        return dataList.size + 1
    }

    /**
     * The list is copied into a new mutable list, so later changes to the caller's list do not
     * reach the adapter.
     */
    fun setData(list: List<TaskCashRecordItem>, total_price: Double) {
        dataList = list.toMutableList()
        this.price = total_price
        notifyDataSetChanged()
    }

}

/*
 * Binds each Reporting item to a numbered row that shows its name, address, remark and stop date
 * string.
 */
package com.velrovo.smjc.ui.task.head.activity

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.Reporting

class ReportAdapter : BaseAdapter<Reporting>() {

    override fun onBindItemHolder(holder: BaseViewHolder, item: Reporting, position: Int) {
        // Row numbers come from the adapter position plus one, so the first item shows 1 and the
        // numbering follows list order rather than any field of the item.
        holder.itemView.findViewById<TextView>(R.id.album_name_num).text = (position + 1).toString()
        holder.itemView.findViewById<TextView>(R.id.name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.dizhi).text = item.address
        holder.itemView.findViewById<TextView>(R.id.matter).text = item.remark
        holder.itemView.findViewById<TextView>(R.id.time).text = item.stop_date_str

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_task_report_item
    }
}

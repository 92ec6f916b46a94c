/*
 * Lists signature reports with one checkbox each, while the selection itself lives in
 * item.is_select. A full bind fills all text, and the payload bind refreshes only the checkbox. A
 * caller can therefore change is_select and notify with a payload without rebinding the whole row.
 * getSelectItems then collects every row whose is_select is 1.
 */
package com.velrovo.smjc.adapter

import android.widget.CheckBox
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.SignatureReportItem

class SignatureReportAdapter : BaseAdapter<SignatureReportItem>() {

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: SignatureReportItem,
        position: Int
    ) {
        // The heading is fixed for every row rather than taken from the item.
        holder.itemView.findViewById<TextView>(R.id.tv_report_title).text = "十目签章报告"
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.goods_name
        holder.itemView.findViewById<TextView>(R.id.tv_report_number).text =
            "订单编号:" + item.order_sn
        holder.itemView.findViewById<TextView>(R.id.tv_add_date).text =
            "生成日期:" + item.add_date
        holder.itemView.findViewById<TextView>(R.id.tv_paper_num).text =
            "报告页数:" + item.page
        // Only is_select equal to 1 shows as checked; 0 or any other value shows unchecked.
        holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = item.is_select == 1

    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: SignatureReportItem,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a non-empty payload touches the checkbox; with an empty payload this override
        // changes nothing itself.
        if (payloads.isNotEmpty()) {
            holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked =
                item.is_select == 1
        }
    }

    /**
     * Returns a new list in adapter order, empty when nothing is selected, so editing it leaves
     * dataList unchanged.
     */
    fun getSelectItems(): MutableList<SignatureReportItem> {
        val items = mutableListOf<SignatureReportItem>()
        dataList.forEach {
            if (it.is_select == 1) {
                items.add(it)
            }
        }
        return items
    }

    override fun getLayoutId(): Int = R.layout.layout_signature_report_item
}

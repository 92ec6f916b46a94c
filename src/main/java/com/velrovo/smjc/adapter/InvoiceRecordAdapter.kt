/*
 * Shows invoice application records as read-only rows with bill name, application date, receiving
 * email and amount. The "¥price" part of the amount line is coloured orange. There is no selection
 * or click handling here.
 */
package com.velrovo.smjc.adapter

import android.graphics.Color
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.InvoiceRecordListItem
import com.velrovo.smjc.util.TextColorUtil

/**
 * 发票申请纪录
 */
class InvoiceRecordAdapter : BaseAdapter<InvoiceRecordListItem>() {

    /*---------------------------------Adapter---------------------------------*/
    override fun getLayoutId(): Int = R.layout.layotu_invoice_record_item

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: InvoiceRecordListItem,
        position: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.tv_label_1).text =
            "发票抬头：${item.bill_name}"
        holder.itemView.findViewById<TextView>(R.id.tv_label_2).text =
            "申请日期：${item.add_date}"
        holder.itemView.findViewById<TextView>(R.id.tv_label_3).text =
            "接收邮箱：${item.mail}"
        // The matched span is "¥price" inside the full line, so only the amount is coloured.
        val priceStr =
            TextColorUtil.matcherSearchText(
                Color.parseColor("#FF8E1B"), "订单金额：¥${item.price}",
                "¥${item.price}", 1.2f, 1
            )
        holder.itemView.findViewById<TextView>(R.id.tv_label_4).text = priceStr
    }
}

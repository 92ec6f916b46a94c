/*
 * Binds observation entries into the package layout in one of two ways, chosen by type. Type 2
 * shows the PDF report image, the entry's name as its time line and monitor_str as its count line.
 * Any other type shows the package icon, add_date and a total count.
 */
package com.velrovo.smjc.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.KObserveItem

class OberverCodeAdapter :
    BaseQuickAdapter<KObserveItem, BaseViewHolder>(R.layout.item_oberver_package) {


    override fun convert(holder: BaseViewHolder, item: KObserveItem) {
        // Both branches set every view they use, so a recycled row never keeps the other type's
        // image or text.
        if (item.type == 2) {
            holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.pdf_report_img)
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title_name
            holder.itemView.findViewById<TextView>(R.id.tv_time_end).text = "有效期：${item.day}天"
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.name
            holder.itemView.findViewById<TextView>(R.id.tv_package_num).text = item.monitor_str
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_package_c)
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title_name
            holder.itemView.findViewById<TextView>(R.id.tv_time_end).text = "有效期：${item.day}天"
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.add_date
            // e.g. total 12 renders "共有12条数据".
            holder.itemView.findViewById<TextView>(R.id.tv_package_num).text = "共有${item.total}条数据"
        }

    }
}

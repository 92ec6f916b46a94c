/*
 * Binds child reports into the right-hand list, always hiding the image block and showing the text
 * block instead. It fills in the report name, validity in days, name and add time.
 */
package com.velrovo.smjc.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.ReportAlbumChildren

class OberverReportRightAdapter :
    BaseQuickAdapter<ReportAlbumChildren, BaseViewHolder>(R.layout.item_oberver_right_list) {
    override fun convert(holder: BaseViewHolder, item: ReportAlbumChildren) {
       // Both visibilities are set on every bind, so a recycled row never shows the image block.
       holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.report_name
        holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text = "有效期：${item.day}天"
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).text = item.add_time
    }
}

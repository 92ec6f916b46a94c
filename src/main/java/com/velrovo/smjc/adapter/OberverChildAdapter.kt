/*
 * Binds each child report's name, validity in days and add time into the shared package layout,
 * and hides that layout's package count and image.
 */
package com.velrovo.smjc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.ReportAlbumChildren

class OberverChildAdapter :
    BaseQuickAdapter<ReportAlbumChildren, BaseViewHolder>(R.layout.item_oberver_package) {
    override fun convert(holder: BaseViewHolder, item: ReportAlbumChildren) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.report_name
        holder.itemView.findViewById<TextView>(R.id.tv_time_end).text = "有效期：${item.day}天"
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.add_time
        // The count and image views stay hidden on every row, since this list never fills them.
        holder.itemView.findViewById<TextView>(R.id.tv_package_num).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
    }
}

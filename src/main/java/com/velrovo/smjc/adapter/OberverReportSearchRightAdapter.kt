/*
 * Fills each right-hand list row from a ReportChildren entry, using the row layout's detail block
 * and never its image block.
 */
package com.velrovo.smjc.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.ReportChildren

class OberverReportSearchRightAdapter : BaseQuickAdapter<ReportChildren, BaseViewHolder>(R.layout.item_oberver_right_list){

    override fun convert(holder: BaseViewHolder,item: ReportChildren) {
        // Both visibilities are set on every bind, so a recycled row always shows the detail block
        // with the image block hidden.
        holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility=View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility=View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_time).text=item.title_name
        // The validity line is prefix, day count, then unit; a day of 30 reads 有效期：30天.
        holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text="有效期："+item.day+"天"
        holder.itemView.findViewById<TextView>(R.id.tv_address).text=item.name
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).text=item.add_date
    }

}

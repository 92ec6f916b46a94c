/*
 * Binds an industry tab label whose colour and outline follow is_select: blue when selected, gray
 * otherwise. The text is industry_name, with total appended after a space unless total's string
 * form is empty.
 */
package com.velrovo.smjc.ui.main.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.IndustryWeek

class WeekReportTitleAdapter2() :
    BaseQuickAdapter<IndustryWeek, BaseViewHolder>(R.layout.item_week_report_title) {
    override fun convert(holder: BaseViewHolder, item: IndustryWeek) {
        if(item.is_select){
            holder.itemView.findViewById<TextView>(R.id.title_name).setTextColor(Color.parseColor("#3990FA"))
            holder.itemView.findViewById<TextView>(R.id.title_name).setBackgroundResource(R.drawable.corners_white_stroke_blue_radius50)
        }else{
            holder.itemView.findViewById<TextView>(R.id.title_name).setTextColor(Color.parseColor("#999999"))
            holder.itemView.findViewById<TextView>(R.id.title_name).setBackgroundResource(R.drawable.corners_white_stroke_gray_radius50)
        }




        // Because total is converted to a string first, only an empty string form leaves the name
        // alone. For example, total 5 shows the name followed by a space and 5.
        if(item.total.toString().isNullOrEmpty()){
            holder.itemView.findViewById<TextView>(R.id.title_name).text = item.industry_name
        }else{
            holder.itemView.findViewById<TextView>(R.id.title_name).text = item.industry_name +" "+ item.total
        }
    }

}

/*
 * Binds each interest Type to a row showing its name and an icon picked by t_id. Each t_id from 1
 * to 4 maps to one pair of drawables, a plain one and a _select one. is_select then chooses one
 * drawable from that pair and one of two fixed text colors.
 */
package com.velrovo.smjc.ui.other.guide.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.Type

class GuideAdapter(
    var mContext: Context
) : BaseQuickAdapter<Type, BaseViewHolder>(R.layout.item_interest_guide) {

    /**
     * Only t_id 1 to 4 set an icon and a text color; any other t_id gets only its name set.
     */
    override fun convert(holder: BaseViewHolder, item: Type) {
        holder.itemView.findViewById<TextView>(R.id.interestName).text = item.name
        if (item.t_id == 1) {
            // is_select 1 gets the plain drawable with #666666 text, and any other value gets the
            // _select drawable with #3990FA text. For example, t_id 2 with is_select 0 shows
            // monitor_select in #3990FA.
            if (item.is_select == 1) {
                holder.itemView.findViewById<ImageView>(R.id.interestImg)
                    .setBackgroundResource(R.drawable.opinion)
                holder.itemView.findViewById<TextView>(R.id.interestName).setTextColor(Color.parseColor("#666666"))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.interestImg)
                    .setBackgroundResource(R.drawable.opinion_select)
                holder.itemView.findViewById<TextView>(R.id.interestName).setTextColor(Color.parseColor("#3990FA"))

            }
        } else if (item.t_id == 2) {
            // Same rule as t_id 1, using the monitor and monitor_select pair.
            if (item.is_select == 1) {
                holder.itemView.findViewById<ImageView>(R.id.interestImg)
                    .setBackgroundResource(R.drawable.monitor)
                holder.itemView.findViewById<TextView>(R.id.interestName).setTextColor(Color.parseColor("#666666"))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.interestImg)
                    .setBackgroundResource(R.drawable.monitor_select)
                holder.itemView.findViewById<TextView>(R.id.interestName).setTextColor(Color.parseColor("#3990FA"))

            }
        } else if (item.t_id == 3) {
            // Same rule, using the illegal and illegal_select pair.
            if (item.is_select == 1) {
                holder.itemView.findViewById<ImageView>(R.id.interestImg)
                    .setBackgroundResource(R.drawable.illegal)
                holder.itemView.findViewById<TextView>(R.id.interestName).setTextColor(Color.parseColor("#666666"))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.interestImg)
                    .setBackgroundResource(R.drawable.illegal_select)
                holder.itemView.findViewById<TextView>(R.id.interestName).setTextColor(Color.parseColor("#3990FA"))

            }
        } else if (item.t_id == 4) {
            // Same rule, using the research and research_select pair.
            if (item.is_select == 1) {
                holder.itemView.findViewById<ImageView>(R.id.interestImg)
                    .setBackgroundResource(R.drawable.research)
                holder.itemView.findViewById<TextView>(R.id.interestName).setTextColor(Color.parseColor("#666666"))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.interestImg)
                    .setBackgroundResource(R.drawable.research_select)
                holder.itemView.findViewById<TextView>(R.id.interestName).setTextColor(Color.parseColor("#3990FA"))

            }
        }
    }

}

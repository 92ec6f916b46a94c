/*
 * Draws the left-hand album list, showing each album's name and a badge with its child count. It
 * also marks the selected album with a white background, while the rest get color_f2f3.
 */
package com.velrovo.smjc.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.ReportAlbum

class OberverReportAdapter(): BaseQuickAdapter<ReportAlbum, BaseViewHolder>(R.layout.item_observer_left) {

    override fun convert(holder: BaseViewHolder, item: ReportAlbum) {
        //套报告
        holder.itemView.findViewById<TextView>(R.id.item_photo_left_name).text = item.name
        // Counts above 99 are capped, e.g. 150 children shows "99+", while 99 shows "99".
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).text = if (item.children.size > 99) "99+" else item.children.size.toString()
        // INVISIBLE rather than GONE keeps the badge's space when an album has no children.
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).visibility = if(item.children.size>0) View.VISIBLE else View.INVISIBLE
        // Both branches set a color, so a recycled row never keeps an old selection highlight.
        if (item.select){
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }else{
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left).setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f3))
        }
    }


}

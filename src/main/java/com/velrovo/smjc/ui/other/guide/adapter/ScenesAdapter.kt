/*
 * Renders each Media as a selectable button, shrinking the text for longer names and styling it by
 * is_select the same way as CheckAdapter and IndustryAdapter.
 */
package com.velrovo.smjc.ui.other.guide.adapter

import android.content.Context
import android.widget.Button
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.Media

class ScenesAdapter(
    var mContext: Context
) : BaseQuickAdapter<Media, BaseViewHolder>(R.layout.item_white_stroke_blue_radius5) {

    override fun convert(holder: BaseViewHolder, item: Media) {
        // Names longer than 5 characters use 9sp and all others use 11sp, so a 6-character name
        // gets 9f. Both branches set the size, so a reused button never keeps the previous item's
        // size.
        if (item.name.length > 5) {
            holder.itemView.findViewById<Button>(R.id.tv_text).textSize = 9f
        } else {
            holder.itemView.findViewById<Button>(R.id.tv_text).textSize = 11f
        }
        holder.itemView.findViewById<Button>(R.id.tv_text).text = item.name
        // is_select 0 is drawn normally, and any nonzero value is drawn as selected.
        if (item.is_select == 0) {
            holder.itemView.findViewById<Button>(R.id.tv_text).setBackgroundResource(R.drawable.ic_city_normal)
            holder.itemView.findViewById<Button>(R.id.tv_text).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.gray6
                )
            )
        } else {
            holder.itemView.findViewById<Button>(R.id.tv_text).setBackgroundResource(R.drawable.corners_white_stroke_blue_bt)
            holder.itemView.findViewById<Button>(R.id.tv_text).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.blue_3A
                )
            )
        }
    }

}

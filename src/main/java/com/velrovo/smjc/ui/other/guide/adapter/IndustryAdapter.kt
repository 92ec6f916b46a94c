/*
 * Renders each Industry as a button labeled with industry_name and styles it as normal or selected
 * from is_select. It uses the same layout and drawables as CheckAdapter and ScenesAdapter.
 */
package com.velrovo.smjc.ui.other.guide.adapter

import android.content.Context
import android.widget.Button
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.Industry

class IndustryAdapter(
    var mContext: Context
) : BaseQuickAdapter<Industry, BaseViewHolder>(R.layout.item_white_stroke_blue_radius5) {

    override fun convert(holder: BaseViewHolder, item: Industry) {

        holder.itemView.findViewById<Button>(R.id.tv_text).text = item.industry_name
        // Only is_select 0 draws ic_city_normal with gray6 text, and any other value draws the
        // blue-stroke selected style. Changing a row's look therefore takes a change to is_select
        // plus a notify on the adapter.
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

/*
 * Shows each left-list entry's name and marks at most one row as selected. The row whose position
 * equals selectPos shows the check icon and the highlight view and gets blue text. Every other row
 * hides both and gets grey text. A changed selectPos shows only after the rows are bound again.
 */
package com.velrovo.smjc.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.IMLeftModel

class IMLeftAdapter : BaseAdapter<IMLeftModel>() {

    /*---------------------------------父类方法绑定---------------------------------*/
    override var selectPos: Int = 0
    /*---------------------------------Adapter---------------------------------*/
    override fun getLayoutId(): Int = R.layout.layout_im_left_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: IMLeftModel, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.name
        holder.itemView.findViewById<ImageView>(R.id.iv_select).visibility =
            if (position == selectPos) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(R.id.view_select).visibility =
            if (position == selectPos) View.VISIBLE else View.GONE
        // Chosen by the same position test as the two visibility lines above, so icon, highlight
        // and text colour always agree for a row.
        holder.itemView.findViewById<TextView>(R.id.tv_content).setTextColor(
            Color.parseColor(
                if (position == selectPos) "#3990fa"
                else "#666666"
            )
        )
    }
}

/*
 * Shows each right-list entry's name and marks at most one row, the one at selectPos, with a check
 * icon and blue text; other rows get no icon and grey text. Unlike the left list there is no
 * highlight view. A changed selectPos shows only once rows are rebound.
 */
package com.velrovo.smjc.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.IMRightModel

class IMRightAdapter : BaseAdapter<IMRightModel>() {

    /*---------------------------------父类方法绑定---------------------------------*/
    override var selectPos: Int = 0
    /*---------------------------------Adapter---------------------------------*/
    override fun getLayoutId(): Int = R.layout.layout_im_right_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: IMRightModel, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.name
        holder.itemView.findViewById<ImageView>(R.id.iv_select).visibility =
            if (position == selectPos) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_content).setTextColor(
            Color.parseColor(
                if (position == selectPos) "#3990fa"
                else "#666666"
            )
        )
    }
}

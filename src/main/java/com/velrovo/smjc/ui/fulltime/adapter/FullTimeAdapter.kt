/*
 * Binds TaskToolsModel items into two row styles chosen by position. The first four rows use a
 * compact title/count layout with a divider, and the rest use a title, a count badge and an icon.
 * getItemViewType both picks the type and stores the matching layout, which getLayoutId then
 * returns, and onBindItemHolder works out the type again. The payload overload updates only the
 * count.
 */
package com.velrovo.smjc.ui.fulltime.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.TaskToolsModel

class FullTimeAdapter : BaseAdapter<TaskToolsModel>() {
    /**
     * Layout resource set as a side effect of getItemViewType. It holds whatever that call last
     * chose, so getLayoutId must run after it for the same position.
     */
    private var layoutId = 0

    override fun getItemViewType(position: Int): Int {
        return if (position < 4) {
            layoutId = R.layout.layout_task_tool_item_01
            0
        } else {
            layoutId = R.layout.layout_task_tool_item
            1
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskToolsModel, position: Int) {
        if (getItemViewType(position) == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_title_01).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_num_01).text = item.num.toString()
            // Only position 3, the last compact row, hides its divider; positions 0 to 2 keep it.
            holder.itemView.findViewById<View>(R.id.view_line).visibility =
                if (position >= 3) View.INVISIBLE else View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.num.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_num).visibility =
                if (item.num <= 0) View.GONE else View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(item.drawable)
        }
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: TaskToolsModel,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if(payloads.isNotEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.num.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_num).visibility =
                if (item.num <= 0) View.GONE else View.VISIBLE
        }
    }
}

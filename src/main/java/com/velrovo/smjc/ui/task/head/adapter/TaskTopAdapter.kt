/*
 * Drives a top panel whose cells use three layouts chosen by position: cells 0 to 3 are counter
 * tiles, cells 4 to 6 are icon tiles with a badge, and cell 7 onward uses the crowdsource layout.
 * getItemViewType stores the matching layout in layoutId as a side effect, and getLayoutId returns
 * whatever was stored last. A layout is therefore correct only when getItemViewType ran for the
 * same position just before getLayoutId. The payload overload refreshes only the badge count.
 */
package com.velrovo.smjc.ui.task.head.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.TaskToolsModel

class TaskTopAdapter : BaseAdapter<TaskToolsModel>() {
    private var layoutId: Int = 0
    /**
     * Positions below 0 also fall into type 0. Positions 4, 5 and 6 give type 1, and 7 and above
     * give type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < 4 -> {
                layoutId = R.layout.layout_task_tool_item_01; 0
            }
            position > 3 && position < 7 -> {
                layoutId = R.layout.layout_task_top_item; 1
            }
            else -> {
                layoutId = R.layout.layout_task_tool_crowdsoure; 2

            }
        }
    }

    override fun getLayoutId(): Int {
        return layoutId;
    }


    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskToolsModel, position: Int) {
        when {
            getItemViewType(position) == 0 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_title_01).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tv_num_01).text = item.num.toString()
                // The divider appears after tiles 0, 1 and 2 but not after tile 3, the last
                // counter tile. INVISIBLE is used instead of GONE, so that tile keeps the same
                // width as the others.
                holder.itemView.findViewById<View>(R.id.view_line).visibility =
                    if (position < 3) View.VISIBLE else View.INVISIBLE
            }
            getItemViewType(position) == 1 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.num.toString()
                holder.itemView.findViewById<TextView>(R.id.tv_num).visibility =
                    if (item.num <= 0) View.GONE else View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(item.drawable)
            }
            else -> {
                holder.itemView.findViewById<TextView>(R.id.pc_shine).text = item.title
            }
        }
    }

    /**
     * Only the number badge is refreshed here. An empty payload list changes nothing in this
     * method. The visibility rule matches the full bind: a count of 0 or less hides the badge.
     */
    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: TaskToolsModel,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.num.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_num).visibility =
                if (item.num > 0) View.VISIBLE else View.GONE
        }

    }
}

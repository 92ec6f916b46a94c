/*
 * Binds a fixed-order list of task tools. Positions 0 to 6 use layout_task_tool_item, which shows
 * an icon, a title and a count badge, and positions from 7 on use layout_task_tool_crowdsoure,
 * which shows only a title. getItemViewType stores the chosen layout for getLayoutId, and the
 * payload overload refreshes only the badge.
 */
package com.velrovo.smjc.adapter.task

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.TaskToolsModel

class TaskToolsAdapter : BaseAdapter<TaskToolsModel>() {

    private var layoutId = 0

    /**
     * The split is by index alone: with 9 tools, positions 7 and 8 get view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position > 6) {
            layoutId = R.layout.layout_task_tool_crowdsoure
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
            holder.itemView.findViewById<TextView>(R.id.pc_shine).text = item.title
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.num.toString()
            // The badge hides for a zero or negative count, so a tool with num 0 shows no number.
            holder.itemView.findViewById<TextView>(R.id.tv_num).visibility =
                if (item.num > 0) View.VISIBLE else View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(item.drawable)
        }
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: TaskToolsModel,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any non-empty payload refreshes only the badge text and its visibility. An empty payload
        // list leaves the row untouched in this overload.
        if (payloads.isNotEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.num.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_num).visibility =
                if (item.num > 0) View.VISIBLE else View.GONE
        }
    }
}

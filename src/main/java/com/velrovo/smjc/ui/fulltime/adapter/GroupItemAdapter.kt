/*
 * Fills each group row from a GroupModel with the name and group number, the leader and the task
 * count, then sets two flag-driven sections. allow_join picks between the apply block and the join
 * label, and is_apply restyles the apply block as pending or open.
 */
package com.velrovo.smjc.ui.fulltime.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.GroupModel
import org.jetbrains.anko.backgroundResource

/**
 * 群列表适配
 */
class GroupItemAdapter : BaseQuickAdapter<GroupModel, BaseViewHolder>(R.layout.item_group) {
    override fun convert(holder: BaseViewHolder, item: GroupModel) {
        holder.itemView.findViewById<TextView>(R.id.groupName).text =
            item.name + "(群号:${item.group_num})"
        holder.itemView.findViewById<TextView>(R.id.name).text = item.leader
        holder.itemView.findViewById<TextView>(R.id.groupNum).text = "群任务数：${item.task_count}个"
        // Only a value of exactly 1 shows the apply block. Any other value, including 0 or an
        // unexpected number, shows the join label instead.
        val allow_join = item.allow_join
        if (allow_join == 1) {
            holder.itemView.findViewById<LinearLayout>(R.id.applyGroup).visibility= View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.join).visibility= View.GONE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.applyGroup).visibility= View.GONE
            holder.itemView.findViewById<TextView>(R.id.join).visibility= View.VISIBLE
        }
        // Every view touched here is set in both branches because rows are recycled. Setting it in
        // only one branch would leave the previous group's state on screen.
        if (item.is_apply == 1) {
            // The chuicu label appears only for a pending application with no urging_content yet,
            // and is hidden once any text is present.
            if (item.urging_content.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.chuicu).visibility= View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.chuicu).visibility= View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.imageAdd).visibility= View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.applyGroup).backgroundResource = R.drawable.corners_gray9_radius7
            holder.itemView.findViewById<TextView>(R.id.apply).text = " 等待审核 "
        } else {
            holder.itemView.findViewById<TextView>(R.id.chuicu).visibility= View.GONE
            holder.itemView.findViewById<TextView>(R.id.imageAdd).visibility= View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.applyGroup).backgroundResource = R.drawable.corners_blue_radius7
            holder.itemView.findViewById<TextView>(R.id.apply).text = "申请加群 "
        }
    }
}

/*
 * Fills a monitoring-task card from a TaskAdvertMonitorItem. The card shows a status label, the
 * task's name, number, region and date, a three-value progress bar, a timeout tip, a follow icon
 * and an image-count badge. The numeric item.status drives three parallel when blocks: the label
 * text, its background shape and its text colour. Taps on the follow icon go to the base class's
 * mItemClickListener, if one is set.
 */
package com.velrovo.smjc.ui.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.TaskAdvertMonitorItem
import com.velrovo.smjc.widget.views.HorizontalProgressBar

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource

class FullTimeTaskAdapter : BaseAdapter<TaskAdvertMonitorItem>() {

    override fun getLayoutId() = R.layout.layout_task_advert_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskAdvertMonitorItem, position: Int) {
        // Codes 0 to 3 map to the paused, in-progress, completed and timed-out labels. Any other
        // code also shows the paused label.
        holder.itemView.findViewById<TextView>(R.id.tv_status).text = when (item.status) {
            2 -> "已完成"
            1 -> "执行中"
            3 -> "超时"
            0 -> "已暂停"
            else -> "已暂停"
        }
        // For an unknown status this else uses the status-1 shape, while the label and colour use
        // the paused style. Status 5 therefore shows paused text in color_cc on the
        // shape_task_sm_01 background.
        holder.itemView.findViewById<TextView>(R.id.tv_status).backgroundResource =
            when (item.status){
                2 ->  R.drawable.shape_task_sm_02
                1 ->  R.drawable.shape_task_sm_01
                3 ->  R.drawable.shape_task_sm_03
                0 ->  R.drawable.shape_task_sm_04
                else ->  R.drawable.shape_task_sm_01
            }

        holder.itemView.findViewById<TextView>(R.id.tv_status).textColorResource =
            when (item.status){
                2 -> R.color.color_15
                1 -> R.color.blue_3A
                3 -> R.color.red_f3
                0 -> R.color.color_cc
                else -> R.color.color_cc
            }
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.order_sn
        holder.itemView.findViewById<TextView>(R.id.tv_city_name).text = item.region_area
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
        // The bar receives all three counts in one call: total, pass_total and execute_total.
        holder.itemView.findViewById<HorizontalProgressBar>(R.id.progressBar).setProgressValue(item.total,item.pass_total,item.execute_total)
        // Only time_out == 0 hides the tip; any nonzero value shows it. INVISIBLE keeps its space
        // in the layout.
        holder.itemView.findViewById<ImageView>(R.id.iv_tip).visibility = if (item.time_out == 0) View.INVISIBLE else View.VISIBLE
        // is_follow == 1 shows the followed icon; every other value shows the unfollowed one.
        if (item.is_follow == 1) {
            holder.itemView.findViewById<ImageView>(R.id.attention).setImageResource(R.drawable.zz_follow_yes)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.attention).setImageResource(R.drawable.zz_follow_no)
        }
        // This listener is replaced on every bind. The click passes the icon view and
        // dataList[position], using the position captured when this row was last bound.
        holder.itemView.findViewById<ImageView>(R.id.attention).setOnClickListener {
            mItemClickListener?.onItemClick(it, dataList[position], position)
        }


        // The image count is capped like the album badge: 120 shows "99+" and 0 hides the badge.
        holder.itemView.findViewById<TextView>(R.id.iv_imageNum).text = if (item.num >99) "99+" else "${item.num}"
        holder.itemView.findViewById<TextView>(R.id.iv_imageNum).visibility = if(item.num>0) View.VISIBLE else View.INVISIBLE

    }
}

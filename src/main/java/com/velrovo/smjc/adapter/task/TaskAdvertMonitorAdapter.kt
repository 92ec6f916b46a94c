/*
 * Binds one advert-monitoring task to a row: a status label with a matching background and text
 * colour, the task's text fields, a three-value progress bar, a timeout tip and an image-count
 * badge. Clicks on the attention icon are passed to the adapter's item click listener.
 */
package com.velrovo.smjc.adapter.task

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

class TaskAdvertMonitorAdapter : BaseAdapter<TaskAdvertMonitorItem>() {
	/**
	 * 布局layout
	 */
	override fun getLayoutId(): Int {
		return R.layout.layout_task_advert_item
	}

	/**
	 * 绑定数据
	 */
	override fun onBindItemHolder(holder: BaseViewHolder, item: TaskAdvertMonitorItem, position: Int) {
		// Status codes 0 to 3 each have their own label, and any other code falls back to the
		// label used for 0.
		holder.itemView.findViewById<TextView>(R.id.tv_status).text = when (item.status) {
			0 -> "已暂停"
			1 -> "执行中"
			2 -> "已完成"
			3 -> "超时"
			else -> "已暂停"
		}.toString()

		// Status 1 has no branch of its own here, so it shares the fallback background
		// shape_task_sm_01 with every unknown code.
		holder.itemView.findViewById<TextView>(R.id.tv_status).backgroundResource = when (item.status) {
			0 -> R.drawable.shape_task_sm_04
			2 -> R.drawable.shape_task_sm_02
			3 -> R.drawable.shape_task_sm_03
			else -> R.drawable.shape_task_sm_01
		}
		//状态变色
		holder.itemView.findViewById<TextView>(R.id.tv_status).textColorResource = when (item.status) {
			1 -> R.color.blue_3A
			2 -> R.color.color_15
			3 -> R.color.red_f3
			else -> R.color.color_cc
		}

		holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
		holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.order_sn
		holder.itemView.findViewById<TextView>(R.id.tv_city_name).text = item.region_area
		holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
		holder.itemView.findViewById<HorizontalProgressBar>(R.id.progressBar)
			.setProgressValue(item.total, item.pass_total, item.execute_total)

		// Any non-zero time_out shows the tip icon. INVISIBLE keeps the icon's space, so the row
		// layout does not shift between tasks.
		holder.itemView.findViewById<ImageView>(R.id.iv_tip).visibility =
			if (item.time_out == 0) View.INVISIBLE else View.VISIBLE

		// The lambda keeps the position from bind time and looks up dataList at that index when
		// clicked, so the row must be rebound if items move before a click.
		holder.itemView.findViewById<ImageView>(R.id.attention).setOnClickListener {
			mItemClickListener?.onItemClick(it, dataList[position], position)
		}
		// Counts above 99 are capped in the text, so 150 shows as 99+. A count of 0 still sets the
		// text to 0, but the badge is hidden just below.
		holder.itemView.findViewById<TextView>(R.id.iv_imageNum)
			.setText(if (item.num > 99) "99+" else item.num.toString())
		if (item.num > 0) {
			holder.itemView.findViewById<TextView>(R.id.iv_imageNum).visibility = View.VISIBLE
		} else {
			holder.itemView.findViewById<TextView>(R.id.iv_imageNum).visibility = View.INVISIBLE
		}
	}
}

/*
 * Lists scene areas in a side column and highlights the row at selectPos with a white background.
 * The other rows use the grey colour_f2. Each row shows its station count, and the count is hidden
 * when it is zero.
 */
package com.velrovo.smjc.adapter.task

import android.view.View
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.TaskAdvertDetailMedia
import org.jetbrains.anko.backgroundColorResource

class TaskLeftAdapter : BaseAdapter<TaskAdvertDetailMedia>() {
	/**
	 * Starts on the first row. A new value only appears on rows that are bound again after the
	 * change.
	 */
	override var selectPos = 0
	/**
	 * 布局layout
	 */
	override fun getLayoutId(): Int {
		return R.layout.layout_task_outside_scene_item
	}

	/**
	 * 绑定数据
	 */
	override fun onBindItemHolder(
		holder: BaseViewHolder,
		item: TaskAdvertDetailMedia,
		position: Int
	) {
		holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = item.media_area_name
		holder.itemView.backgroundColorResource = if (selectPos == position) R.color.white else R.color.color_f2
		//显示个数
		holder.itemView.findViewById<TextView>(R.id.tv_scene_num).text = item.station_num.toString()
		// A count of 0 removes the badge with GONE, so no empty space is left.
		holder.itemView.findViewById<TextView>(R.id.tv_scene_num).visibility =
			if (item.station_num == 0) View.GONE else View.VISIBLE
	}
}

/*
 * Binds one scene row per TaskAdvertSceneItem. The row at selectPos gets a white background and
 * the others get color_f2. The item's station count shows as a badge.
 */
package com.velrovo.smjc.adapter.task

import android.view.View
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.TaskAdvertSceneItem

import org.jetbrains.anko.setBackgroundColorResource

class TaskOutSideSceneAdapter : BaseAdapter<TaskAdvertSceneItem>() {
    /**
     * Defaults to the first row. Changing it only repaints rows as they are bound again.
     */
    override var selectPos: Int = 0


    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskAdvertSceneItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = item.media_scene_name
        holder.itemView.setBackgroundColorResource(
                if (selectPos == position)
                    R.color.white
                else
                    R.color.color_f2
        )
        holder.itemView.findViewById<TextView>(R.id.tv_scene_num).text = item.station_num.toString()
        // The badge is hidden only for exactly 0, so negative counts still show.
        holder.itemView.findViewById<TextView>(R.id.tv_scene_num).visibility = if (item.station_num == 0) View.GONE else View.VISIBLE

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_task_outside_scene_item
    }

}

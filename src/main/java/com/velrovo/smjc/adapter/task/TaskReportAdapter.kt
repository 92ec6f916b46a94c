/*
 * Binds each TaskReportItem to a row with a circular icon, title, remark and price. It then counts
 * matching local MonitorModel records through DBFlow and shows the count as a badge. The count
 * runs a synchronous SQLite query on each bind. The query is filtered by the cached user id, the
 * item's cc_id as the task id, and a set of field checks.
 */
package com.velrovo.smjc.adapter.task

import android.content.Context
import android.view.View
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskReportItem
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ImageManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

class TaskReportAdapter(context: Context) : BaseAdapter<TaskReportItem>(context) {
    override fun getLayoutId(): Int {
        return R.layout.layout_task_item_02
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskReportItem, position: Int) {
        ImageManager.loadImage(context, item.ico, holder.itemView.findViewById(R.id.iv_image), RequestOptions.circleCropTransform(), 50f, 50f)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_describe).text = item.remark
        // Builds the text from "¥" and price's string form, so a price of 12.5 shows "¥12.5".
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = "¥" + item.price

        // The badge is set only while a user id is cached. Without one, the badge's text and
        // visibility are left untouched on this bind.
        if (ACache.get(context).getAsObject("user_id") != null) {
            // Reads the cache a second time; the stored object must be an Int or the cast throws.
            val userId = ACache.get(context).getAsObject("user_id") as Int
            val task_id = (item.cc_id)
            // A record counts only if all of these hold: type 3, this user and task, non-empty
            // file path, region, station and address, and capture_lat not 0.0. The nested OR group
            // also requires type_visible to be null or "".
            val and = OperatorGroup.clause(MonitorModel_Table.monitor_user_id.eq(userId))
                    .and(MonitorModel_Table.monitor_type.eq(3))
                    .and(MonitorModel_Table.monitor_task_id.eq(task_id))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(MonitorModel_Table.capture_lat.isNot(0.0))
                    .and(MonitorModel_Table.capture_region_name.isNot(""))
                    .and(MonitorModel_Table.monitor_station.isNot(""))
                    .and(MonitorModel_Table.capture_address.isNot(""))
                    .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull).or(MonitorModel_Table.type_visible.`is`("")))

            // Selects only the id column, but every matching row is still loaded just to take the
            // list size.
            val list = SQLite.select(MonitorModel_Table.id).from(MonitorModel::class.java).where(and).queryList()
            val number = list.size
            // Counts above 99 show "99+", so 100 reads "99+". A count of 0 uses INVISIBLE, which
            // keeps the badge's space in the layout.
            holder.itemView.findViewById<TextView>(R.id.iv_imageNum).text = if (number > 99) "99+" else number.toString()
            holder.itemView.findViewById<TextView>(R.id.iv_imageNum).visibility = if (number > 0) View.VISIBLE else View.INVISIBLE
        }
    }
}

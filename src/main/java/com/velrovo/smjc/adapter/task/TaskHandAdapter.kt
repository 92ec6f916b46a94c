/*
 * Binds accepted tasks to rows with an image, title, area, date, price and status styling. The
 * row's badge counts monitoring photos stored locally in the DBFlow MonitorModel table for the
 * cached user and this task. Price colour and an extra area icon depend on status. When the task
 * has no image list, an optional text line is shown instead and a different image loader is used.
 */
package com.velrovo.smjc.adapter.task

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.Item2
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ImageManager
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite

class TaskHandAdapter(context: Context) : BaseAdapter<Item2>(context) {

  /**
   * 布局layout
   */
  override fun getLayoutId(): Int {
    return R.layout.layout_task_item_01
  }

  override fun onBindItemHolder(holder: BaseViewHolder, item: Item2, position: Int) {
    //数据库  接任务后的监测图片数量
    ImageManager.loadImage(context, item.images, holder.itemView.findViewById<ImageView>(R.id.iv_image))
    // The user id read from ACache gates the badge. With no cached id, the badge views are left as
    // they were and are not updated.
    val iItemCount = ACache.get(context).getAsObject("user_id")

    if (iItemCount != null) {
      var i_id = ACache.get(context).getAsObject("user_id") as Int
      var th_id = item.th_id
      // Counts only photo rows of monitor_type 2 for this user and task that have a file path, a
      // non-zero latitude, region, station and address, and whose type_visible is null or empty.
      val listss = SQLite.select(MonitorModel_Table.id).from(MonitorModel::class.java).where(
        OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(i_id))
          .and(MonitorModel_Table.monitor_type.`is`(2))
          .and(MonitorModel_Table.monitor_task_id.`is`(th_id))
          .and(MonitorModel_Table.main_file_path.isNot(""))
          .and(MonitorModel_Table.capture_lat.isNot(0.0))
          .and(MonitorModel_Table.capture_region_name.isNot(""))
          .and(MonitorModel_Table.monitor_station.isNot(""))
          .and(MonitorModel_Table.capture_address.isNot(""))
          .and(OperatorGroup.clause().or(MonitorModel_Table.type_visible.isNull()).or(MonitorModel_Table.type_visible.`is`("")))
      ).queryList()
      val iImageNum = listss.size
      //赋值
      holder.itemView.findViewById<TextView>(R.id.iv_imageNum)
        .setText(if (iImageNum > 99) "99+" else "" + iImageNum)
      if (iImageNum > 0) {
        holder.itemView.findViewById<TextView>(R.id.iv_imageNum).visibility = View.VISIBLE
      } else {
        holder.itemView.findViewById<TextView>(R.id.iv_imageNum).visibility = View.INVISIBLE
      }
    }

    // The status label is always hidden, even though its text is still set below.
    holder.itemView.findViewById<TextView>(R.id.tv_status).visibility = View.INVISIBLE
    // Statuses 2 and 3 grey out the price, and every other status shows it in orange.
    holder.itemView.findViewById<TextView>(R.id.tv_price).setTextColor(
      Color.parseColor(
        if (item.status == 3 || item.status == 2)
          "#cccccc"
        else
          "#FF8E1B"
      )
    )
    // The start drawable is always the build icon. Only status 3 adds an end icon.
    holder.itemView.findViewById<TextView>(R.id.tv_region_area).setCompoundDrawablesRelativeWithIntrinsicBounds(
      context.resources.getDrawable(R.drawable.ic_task_build), null,
      if (item.status == 3)
        context.resources.getDrawable(R.drawable.ic_task_cha) else null, null
    )
    // Any status other than 2 gets the second label, including statuses where the label is not
    // meant to show.
    holder.itemView.findViewById<TextView>(R.id.tv_status).text =
      if (item.status == 2) "任务暂停" else "条件不符"
    holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
    holder.itemView.findViewById<TextView>(R.id.tv_region_area).text = item.region_area
    holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
    holder.itemView.findViewById<TextView>(R.id.tv_price).text = "¥" + item.price
    // An empty image list switches to the text fallback and loads through loadImageTask instead of
    // loadImage.
    if (item.images.isEmpty()) {
      if (!item.images_str.isNullOrEmpty()) {
        holder.itemView.findViewById<TextView>(R.id.tv_city).text = item.images_str
        holder.itemView.findViewById<TextView>(R.id.tv_city).visibility = View.VISIBLE
      } else {
        holder.itemView.findViewById<TextView>(R.id.tv_city).visibility = View.GONE
      }
      ImageManager.loadImageTask(
        context,
        item.images,
        holder.itemView.findViewById<ImageView>(R.id.iv_image)
      )


    } else {
      holder.itemView.findViewById<TextView>(R.id.tv_city).visibility = View.GONE

      ImageManager.loadImage(
        context,
        item.images,
        holder.itemView.findViewById<ImageView>(R.id.iv_image)
      )

    }
  }
}

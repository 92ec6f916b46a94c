/*
 * Binds draft monitoring records into list rows and tracks selection through each item's select
 * field, where 1 means selected. A row's checkbox starts from select, and while
 * EventKey.draftListloadData is set, positions listed in EventKey.draftList are forced checked as
 * well. A payload rebind refreshes only the checkbox, so callers can change select and notify with
 * a payload without reloading the image. The helper methods read or write select across
 * getDataList(), and the one-key helpers work on the first 20 rows.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager

class DraftListAdapter(context: Context) : BaseAdapter<MonitorModel>(context) {

  override fun getLayoutId(): Int {
    return R.layout.layout_monitor_drafit_item
  }

  override fun onBindItemHolder(
      holder: BaseViewHolder,
      item: MonitorModel,
      position: Int) {


    // The draft-list override affects only the checkbox; every other view below is bound the same
    // way in both branches.
    if (EventKey.draftListloadData) {

      // A position found in the draft list stays checked; stop at the first match
      holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked =
          item.select == 1
      // The checkbox ends with the last value written. With draftList [2, 5] and position 5, it is
      // set from select at 2, then set true at 5. With position 3 it stays at select. An empty
      // draftList leaves the value set just above.
      for (idx in EventKey.draftList) {

        if (idx == position) {
          holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked =
              true
          break
        } else {
          holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked =
              item.select == 1
        }
      }
    } else {
      holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked =
          item.select == 1
    }
    holder.itemView.findViewById<TextView>(R.id.tv_time).setText(item.monitor_date)
    holder.itemView.findViewById<TextView>(R.id.tv_media_desc)
        .setText(item.media_area_name + "-" + item.media_type_name + " | " + item.monitor_station)
    holder.itemView.findViewById<TextView>(R.id.tv_address).setText(item.capture_address)
    holder.itemView.findViewById<TextView>(R.id.tv_company_name).setText(item.monitor_company_name)
    holder.itemView.findViewById<TextView>(R.id.tv_company_name).visibility =
        if (item.monitor_company_name.isNullOrEmpty()) View.GONE else View.VISIBLE

    holder.itemView.findViewById<TextView>(R.id.tv_monitor_abnormal)
        .setText("异常类型-" + item.abnormal)
    holder.itemView.findViewById<TextView>(R.id.tv_monitor_abnormal).visibility =
        if (item.abnormal.isNullOrEmpty()) View.GONE else View.VISIBLE
    holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility =
        if (item.main_file_type == 2) View.VISIBLE else View.GONE
    // The corner radius is 6 dp, converted to pixels for this device before it becomes a
    // rounded-corner transform.
    ImageManager.loadImage(context,
        item.main_file_path,
        holder.itemView.findViewById<ImageView>(R.id.iv_image)
        , transformations = RequestOptions.bitmapTransform(
        RoundedCorners(DensityUtil.dp2px(
            context = context,
            6f))))
  }

  override fun onBindItemHolder(holder: BaseViewHolder, item: MonitorModel, position: Int,
      payloads: MutableList<Any>) {
    // With an empty payload list this override sets nothing itself. Any non-empty payload,
    // whatever its content, refreshes just the checkbox from select.
    if (payloads.isNotEmpty()) {
      holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = item.select == 1
    }
  }

  override fun onBindListener(holder: BaseViewHolder, item: MonitorModel, position: Int) {
    // A tap on the row goes to onDoubleItemClick and a tap on the checkbox goes to onItemClick, so
    // the two taps reach different callbacks.
    holder.itemView.setOnClickListener {
      mItemClickListener?.onDoubleItemClick(it, item, position)
    }
    holder.itemView.findViewById<CheckBox>(R.id.check_select).setOnClickListener {
      mItemClickListener?.onItemClick(it, item, position)
    }
  }

  fun getSelectList(): List<MonitorModel> {
    val resultList: MutableList<MonitorModel> = arrayListOf()
    this.getDataList().forEach { item ->
      if (item.select == 1) {
        resultList.add(item)
      }
    }
    return resultList
  }

  /**
   * This only ever sets select to 1, on local items whose id matches a selected entry. Local items
   * keep their current state otherwise, and ids with no local match are ignored.
   */
  fun setSelectList(list: MutableList<MonitorModel>) {
    list.forEach { item ->
      if (item.select == 1) {
        getDataList().find { it.id == item.id }?.select = 1
      }
    }
  }

  fun getSelectIds(): List<Long> {
    val resultList: MutableList<Long> = arrayListOf()
    this.getDataList().forEach { item ->
      if (item.select == 1) {
        resultList.add(item.id)
      }
    }
    return resultList
  }

  /**
   * Marks the item at index as selected. An index outside the list matches nothing and changes
   * nothing.
   */
  fun setOneKeyList(index: Int) {
    for ((idx, item) in getDataList().withIndex()) {
      if (idx == index) {
        getDataList().get(idx).select = 1
      }
    }
  }

  /**
   * Returns at most the first 20 items in list order, whatever their select state. getOneKeyIds
   * returns the ids of the same items in the same order.
   */
  fun getOneKeyList(): List<MonitorModel> {
    val resultList: MutableList<MonitorModel> = arrayListOf()
    for ((idx, item) in getDataList().withIndex()) {
      if (idx < 20) {
        resultList.add(item)
      }
    }
    return resultList
  }

  fun getOneKeyIds(): List<Long> {
    val resultList: MutableList<Long> = arrayListOf()
    for ((idx, item) in getDataList().withIndex()) {
      if (idx < 20) {
        resultList.add(item.id)
      }
    }
    return resultList
  }

}

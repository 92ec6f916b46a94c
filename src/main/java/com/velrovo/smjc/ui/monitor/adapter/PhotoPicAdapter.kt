/*
 * Binds MonitorModel records into cells of item_photo_img and reports taps to the listener held by
 * BaseAdapter. Each bind sets the selection markers, a type icon, the main_file_time label, a
 * status message and an abnormal-type frame from the model's fields. It then either loads
 * main_file_path through Glide or, for main_file_type 3, sets a gray audio background. The status
 * checks run in a fixed order: fileWhether first, then the three location fields, then be_overdue.
 * The two getters filter on the same select field that drives the markers.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.Log

/**
 * Colors and the dp conversion below use the context handed to BaseAdapter.
 */
class PhotoPicAdapter(context: Context) : BaseAdapter<MonitorModel>(context) {

    override fun getLayoutId(): Int = R.layout.item_photo_img
    /**
     * Registers two click targets per row. The whole row goes to onDoubleItemClick on the
     * listener, and the item_img container goes to onItemClick. A tap inside item_img is consumed
     * by that container's own listener, so the row listener only gets taps outside it. Both do
     * nothing while mItemClickListener is null.
     */
    override fun onBindListener(holder: BaseViewHolder, item: MonitorModel, position: Int) {
        holder.itemView.setOnClickListener {
            mItemClickListener?.run {
                onDoubleItemClick(it, item, position)
            }
        }
        holder.itemView.findViewById<ConstraintLayout>(R.id.item_img)
            .setOnClickListener {
                mItemClickListener?.onItemClick(it, item, position)
            }

    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: MonitorModel, position: Int) {
        // A select of 0 hides both the chose and dusted markers, and any other value shows them.
        // Both branches set visibility so that a recycled row is reset either way.
        if (item.select == 0) {
            holder.itemView.findViewById<ImageView>(R.id.chose).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.dusted).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.chose).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.dusted).visibility = View.VISIBLE
        }
        // The type icon is hidden only for main_file_type 1, so types 2 and 3 show it.
        holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility = if (item.main_file_type == 1) View.GONE else View.VISIBLE
        if (item.main_file_type == 3) {
            // Type 3 never loads an image, so any Glide request left on this recycled ImageView is
            // cleared first. Otherwise an earlier photo load could still complete into it.
            Glide.with(holder.itemView).clear(holder.itemView.findViewById<ImageView>(R.id.item_photo_img))
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).text = item.main_file_time.toString()
            // TextUtils.isEmpty treats null and empty alike, so the label is hidden in both cases.
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).visibility = if (TextUtils.isEmpty(item.main_file_time)) View.GONE else View.VISIBLE
            // When fileWhether is false, the deleted-image notice is shown and the field and
            // be_overdue checks are skipped entirely.
            if (!item.fileWhether) {
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "图片已被删除\n请前往系统相册恢复图片。"
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
            } else {
                // A record counts as incomplete when any one of monitor_station,
                // capture_region_name or capture_address is null or empty. thg_id then chooses
                // between the red message (value 1) and the white message (any other value).
                if (item.monitor_station.isNullOrEmpty() || item.capture_region_name.isNullOrEmpty() || item.capture_address.isNullOrEmpty()) {
                    // 本地数据未完善
                    if (item.thg_id.toInt() == 1) {
                        // 异常退出软件
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "异常退出软件，无效数据！"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete)
                            .setTextColor(context.resources.getColor(R.color.red))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "信息不完整，120分钟内进入相机可自动补全。"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete)
                            .setTextColor(context.resources.getColor(R.color.white))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
                }
                // Only type-3 records whose file is present get the gray audio drawable as
                // background; nothing is loaded into the image itself.
                holder.itemView.findViewById<ImageView>(R.id.item_photo_img).setBackgroundResource(R.drawable.audio_gray)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).text = item.main_file_time.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_file_size).visibility = if (TextUtils.isEmpty(item.main_file_time)) View.GONE else View.VISIBLE
            // This branch uses the same order of checks as the type-3 branch. The pending Glide
            // load is cleared here only when the file is gone, because in that case no new image
            // is requested.
            if (!item.fileWhether) {
                Glide.with(holder.itemView).clear(holder.itemView.findViewById<ImageView>(R.id.item_photo_img))
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "图片已被删除\n请前往系统相册恢复图片。"
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
            } else {
                if (item.monitor_station.isNullOrEmpty() || item.capture_region_name.isNullOrEmpty() || item.capture_address.isNullOrEmpty()) {
                    // 本地数据未完善
                    if (item.thg_id.toInt() == 1) {
                        // 异常退出软件
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "异常退出软件，无效数据！"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete)
                            .setTextColor(context.resources.getColor(R.color.red))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "信息不完整，120分钟内进入相机可自动补全。"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete)
                            .setTextColor(context.resources.getColor(R.color.white))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    }
                } else {
                    // be_overdue is consulted only for complete records. Values 1 and 2 each give
                    // their own red message, and any other value hides the status text.
                    if (item.be_overdue == 1) {
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "超出任务量\n无法上传"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete)
                            .setTextColor(context.resources.getColor(R.color.red))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    } else if (item.be_overdue == 2) {
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).text = "监测数据超出任务执行城市\n无法上传"
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete)
                            .setTextColor(context.resources.getColor(R.color.red))
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.data_no_complete).visibility = View.GONE
                    }
                }
                // The photo is loaded only when fileWhether is true and regardless of the status
                // message shown. RoundedCorners takes a pixel radius, so the 6 is passed through
                // DensityUtil.dp2px first.
                Glide.with(holder.itemView)
                    .load(item.main_file_path)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))))
                    .into(holder.itemView.findViewById<ImageView>(R.id.item_photo_img))
            }
        }

        Log.e("main_file_path" + item.main_file_path)
        // The warning icon and red stroke always change together. They are hidden when abnormal is
        // null, empty, or equal to the literal for no abnormal type. Both branches set them so a
        // recycled row is reset.
        if (TextUtils.isEmpty(item.abnormal) || item.abnormal == "无异常类型") {
            holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility =
                View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility =
                View.VISIBLE
        }

    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: MonitorModel,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            return
        }
    }

    /**
     * Returns a new list of the ids of items whose select is exactly 1, in dataList order. The
     * list is empty when nothing is selected.
     */
    fun getSelectIds(): MutableList<Long> {
        val data: MutableList<Long> = mutableListOf()
        dataList.forEach {
            if (it.select == 1)
                data.add(it.id)

        }
        return data
    }

    /**
     * Applies the same filter as getSelectIds but returns the model objects themselves, so changes
     * made to them are seen by the same items in dataList.
     */
    fun getSelectList(): MutableList<MonitorModel> {
        val data: MutableList<MonitorModel> = mutableListOf()
        dataList.forEach {
            if (it.select == 1)
                data.add(it)

        }
        return data
    }
}

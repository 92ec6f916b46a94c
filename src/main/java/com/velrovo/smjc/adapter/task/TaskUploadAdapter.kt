/*
 * Binds task upload records into one row layout that holds two alternative views: a detailed list
 * entry and an image tile. The static flag TaskExecuteRecordActivity.detailOrImg is read on every
 * bind and picks which container is visible. Rows therefore switch mode only when they are bound
 * again. Both modes load the record's image with rounded corners through ImageManager. Both also
 * flag a reported abnormality with a warning icon and a red stroke.
 */
package com.velrovo.smjc.adapter.task

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.TaskUploadItem
import com.velrovo.smjc.ui.task.head.activity.taskmonitor.TaskExecuteRecordActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager

class TaskUploadAdapter(context: Context) : BaseAdapter<TaskUploadItem>(context) {

    override fun getLayoutId(): Int {
        return R.layout.layout_task_upload_item
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: TaskUploadItem,
        position: Int
    ) {

        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility = View.GONE
        // Each branch sets the visibility of both containers because a recycled row may last have
        // been bound in the other mode.
        if (TaskExecuteRecordActivity.detailOrImg) {
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility =
                View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_time).text =
                item.monitor_date
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text =
                item.media_name + " | " + item.address
            holder.itemView.findViewById<TextView>(R.id.tv_address).text =
                item.local_address
            // In the detail view only type 1 hides the type icon, and any other type value shows
            // it.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility =
                if (item.type == 1) View.GONE else View.VISIBLE
            // The corner radius comes from passing 6f to DensityUtil.dp2px, and the same banner
            // drawable serves as both placeholder and error image.
            ImageManager.loadImage(
                context,
                item.path,
                holder.itemView.findViewById(R.id.iv_image),
                bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))),
                placeholder = R.drawable.ic_banner_default,
                error = R.drawable.ic_banner_default
            )
            // A record counts as abnormal only if the text is non-null, non-empty and not the
            // fixed label 无异常类型. Otherwise both overlays are reset to GONE so a recycled row does
            // not keep an old warning.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility =
                    View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility =
                    View.GONE
            }
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility =
                View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility =
                View.GONE
            ImageManager.loadImage(
                context,
                item.path,
                holder.itemView.findViewById(R.id.item_photo_img),
                bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))),
                placeholder = R.drawable.ic_banner_default,
                error = R.drawable.ic_banner_default
            )
            // In tile mode the rule is reversed: only type 2 shows the icon. INVISIBLE rather than
            // GONE keeps the icon's space in the layout.
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility =
                if (item.type == 2) View.VISIBLE else View.INVISIBLE
            // Applies the same abnormality test as the detail view to the tile's own warning and
            // stroke views.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility =
                    View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility =
                    View.GONE
            }
        }

    }

}

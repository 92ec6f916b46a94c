/*
 * Binds each Children2 photo record in one of two layouts chosen by the static flag
 * TaskExecuteRecordActivity.detailOrImg: a detail row with image, date, media, address and type
 * icon, or a compact image tile. Every row reads the same flag, so the whole list switches
 * together, and since the flag is read only during binding, rows already on screen keep their mode
 * until they are bound again. In both modes a record whose abnormal text is present and not the
 * fixed no-abnormality text gets a warning icon and a red outline.
 */
package com.velrovo.smjc.ui.task.head.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.Children2
import com.velrovo.smjc.ui.task.head.activity.taskmonitor.TaskExecuteRecordActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.view.task.TaskPatView
import com.velrovo.smjc.widget.views.RoundedImageView

class ExecuteRightAdapter : BaseQuickAdapter<Children2, BaseViewHolder>(R.layout.item_photo_right_list) {
     var dataList = mutableListOf<Children2>()
    override fun convert(holder: BaseViewHolder, item: Children2){
        // The abnormal label is hidden in both modes.
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility = View.GONE
        if (TaskExecuteRecordActivity.detailOrImg) {
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility = View.VISIBLE
            // The corner radius is 6 dp converted to pixels before Glide's RoundedCorners
            // transform is built.
            ImageManager.loadImage(
                context,
                item.path,
                holder.itemView.findViewById<RoundedImageView>(R.id.iv_image),
                RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f)))
            )
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text = item.media_name + " | " + item.address
            holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.local_address
            // In detail mode the type icon shows for any type except 1.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility =
                if (item.type == 1) View.GONE else View.VISIBLE
            // An empty or null abnormal value, or the fixed no-abnormality text, counts as normal;
            // TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.GONE
            }
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility = View.GONE
            ImageManager.loadImage(
                context,
                item.path,
                holder.itemView.findViewById<RoundedImageView>(R.id.item_photo_img),
                RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f)))
            )

            var taskPatView = TaskPatView(context, 1, ContextCompat.getColor(context,R.color.red));

            // Tile mode uses a different rule from detail mode: only type 2 shows the icon, so
            // type 3 would show it in detail rows but not in tiles.
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility =
                if (item.type == 2) View.VISIBLE else View.GONE
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility = View.GONE
            }
        }

    }
}

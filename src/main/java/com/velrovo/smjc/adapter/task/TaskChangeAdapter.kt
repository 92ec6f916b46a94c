/*
 * Binds task execution records to rows: a thumbnail with rounded corners, name, date, a media and
 * address line, a local address, and an optional reason. Each flag and line is hidden or shown
 * from the item's own values. The abnormal field switches the warning marks, type switches a type
 * icon, and empty address or reason text hides those lines entirely.
 */
package com.velrovo.smjc.adapter.task

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.TaskProfitListItem
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager

class TaskChangeAdapter(context: Context) : BaseAdapter<TaskProfitListItem>(context) {

    override fun getLayoutId(): Int {
        return R.layout.layout_task_execution_record
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskProfitListItem, position: Int) {
        // The corner radius is 6dp turned into pixels for the current screen density before the
        // image is loaded.
        ImageManager.loadImage(
            context,
            item.path,
            holder.itemView.findViewById<ImageView>(R.id.iv_image),
            RequestOptions.bitmapTransform(
                RoundedCorners(
                    DensityUtil.dp2px(
                        context,
                        6.0f
                    )
                )
            )
        )
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
        // The two fields are joined with a pipe separator, for example name | address.
        holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text =
            item.media_name + " | " + item.address
        holder.itemView.findViewById<TextView>(R.id.tv_address).text =
            item.local_address.toString()
        // The abnormal text view is hidden on every bind. The abnormal value only drives the two
        // warning images below.
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility = View.GONE
        // The Kotlin or here is not short-circuit, so both checks always run. The warning marks
        // stay hidden for an empty value or for that exact marker string.
        if (TextUtils.isEmpty(item.abnormal) or (item.abnormal == "无异常类型")) {
            holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_address).run {
            visibility = if (item.local_address.isNotEmpty()) View.VISIBLE else View.GONE
        }
        // Only type 1 hides the type icon, and every other type shows it.
        holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility = when (item.type) {
            1 -> View.GONE
            else -> View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_describe).text = item.reason
        // A blank reason removes the description line completely (GONE) instead of leaving an
        // empty gap.
        holder.itemView.findViewById<TextView>(R.id.tv_describe).visibility = when {
            item.reason.isNotEmpty() -> View.VISIBLE
            else -> View.GONE
        }
    }
}

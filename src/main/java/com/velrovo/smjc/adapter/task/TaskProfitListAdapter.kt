/*
 * Binds each TaskProfitListItem to a card. Glide loads the image with rounded corners, and the
 * text fields show the name, date, media name with address, and local address. Warning markers,
 * the local address, the type icon and the reason appear only when the item's data calls for them.
 * Each visibility is set on every bind, so a recycled row never keeps the previous item's state.
 */
package com.velrovo.smjc.adapter.task

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.TaskProfitListItem

class TaskProfitListAdapter(context: Context) : BaseAdapter<TaskProfitListItem>(context) {
    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskProfitListItem, position: Int) {
        // Glide.with(view) ties the request to that view's lifecycle. RoundedCorners(6) rounds the
        // bitmap by 6 pixels, and into() replaces any earlier load on the recycled ImageView.
        Glide.with(holder.itemView)
                .load(item.path)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_image))

        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
        // Joins the two fields with " | ", so "X" and "Y" show as "X | Y".
        holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text = item.media_name + " | " + item.address
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.local_address
        // Hidden on every bind; no branch here shows it.
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility = View.GONE
        val abnormal = item.abnormal
        // The warning icon and red stroke hide when abnormal is null, empty or exactly the literal
        // label compared here. Any other text shows both.
        if (abnormal.isNullOrEmpty() || TextUtils.equals("无异常类型", "" + abnormal)) {
            holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_address).visibility = if (item.local_address.isNotEmpty()) View.VISIBLE else View.GONE
        // Type 1 hides the icon; every other value shows it.
        holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility = if (item.type == 1) View.GONE else View.VISIBLE

        holder.itemView.findViewById<TextView>(R.id.tv_describe).text = item.reason
        // The reason row shows only for a non-empty reason.
        holder.itemView.findViewById<TextView>(R.id.tv_describe).visibility = if (item.reason.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_task_hand_clap_item
    }
}

/*
 * Binds each ModifyListX record to a row of the task execution record layout: image, dates, media
 * and station text, reason, address and an optional selection checkbox. onBindListener sends taps
 * on the error-correction text and on the image to the shared item click listener, passing the
 * tapped view so the receiver can tell them apart. The checkbox writes straight into item.select,
 * so selection lives on the model objects rather than in the adapter.
 */
package com.velrovo.smjc.ui.task.head.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.ModifyListX
import com.velrovo.smjc.util.ImageManager
import com.youth.banner.util.BannerUtils

class DBListAdapter(context: Context) :
    BaseAdapter<ModifyListX>(context) {

    override fun onBindListener(
        holder: BaseViewHolder,
        item: ModifyListX,
        position: Int
    ) {
        super.onBindListener(holder, item, position)
        holder.itemView.findViewById<TextView>(R.id.error_correction)
            .setOnClickListener { v -> mItemClickListener?.onItemClick(v, item, position) }

        holder.itemView.findViewById<ImageView>(R.id.iv_image).setOnClickListener { v -> mItemClickListener?.onItemClick(v,item, position) }
    }

    override fun getLayoutId(): Int =  R.layout.layout_task_execution_record

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: ModifyListX,
        position: Int
    ) {
        // Both branches set visibility so a reused row never keeps the checkbox state of an
        // earlier item; the checked state is restored only when the box is shown.
        if (item.showCheck) {
            holder.itemView.findViewById<CheckBox>(R.id.cb_box).visibility = View.VISIBLE
            holder.itemView.findViewById<CheckBox>(R.id.cb_box).isChecked = item.select
        } else {
            holder.itemView.findViewById<CheckBox>(R.id.cb_box).visibility = View.GONE
        }
        // Requests the image at 80 dp by 80 dp, converted to pixels and passed as floats.
        ImageManager.loadImage(holder.itemView.context, item.path, holder.itemView.findViewById<ImageView>(R.id.iv_image), width = BannerUtils.dp2px(80f).toFloat(), height = BannerUtils.dp2px(
            80f
        ).toFloat())
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).text = "修改倒计时：${item.min_date}天"

        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
        holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text = item.media_name + " | " + item.station
        holder.itemView.findViewById<TextView>(R.id.tv_describe).text = item.reason
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.local_address


        // Flips the model flag in place without notifying the adapter, so the next bind of this
        // row reads the new value from item.select.
        holder.itemView.findViewById<CheckBox>(R.id.cb_box).setOnClickListener {
            item.select = !item.select
        }
        // The type icon is hidden only for type 1; every other value shows it.
        holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility= if (item.type == 1) View.GONE else View.VISIBLE
    }

}

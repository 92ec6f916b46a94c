/*
 * Shows task revenue records beneath a single header row that holds the total amount. Row 0 is
 * always the header, and each later row shows the record one place earlier in dataList. The row
 * count is therefore the record count plus one, so the header appears even when there are no
 * records. getItemViewType also stores the layout to inflate, which getLayoutId returns
 * afterwards. setData replaces the records and the total together and redraws every row.
 */
package com.velrovo.smjc.adapter.task

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.model.response.TaskRevenueRecordItem

class TaskRevenueAdapter : BaseListAdapter<TaskRevenueRecordItem>() {

    /**
     * Holds the layout chosen by the latest getItemViewType call. getLayoutId returns it, so its
     * value is only right just after getItemViewType ran for the same position.
     */
    private var layoutId = 0
    private var totalPrice = 0.0

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            layoutId = R.layout.layout_task_revenue_header
            0
        } else {
            layoutId = R.layout.layout_task_revenue_item
            1
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_total_price).text =
                totalPrice.toString()
        } else {
            // Shifts the index by one to skip the header, so position 3 reads dataList[2].
            val item = dataList[position - 1]
            //设置值
            holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                item.task_name
            holder.itemView.findViewById<TextView>(R.id.tv_time).text =
                item.add_time
            holder.itemView.findViewById<TextView>(R.id.tv_price).text =
                "+¥" + item.price
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text =
                item.media_name + " | " + item.station
            holder.itemView.findViewById<TextView>(R.id.tv_address).text =
                item.local_address
            // Glide's RoundedCorners takes a radius in pixels, so these corners are a fixed 6 px
            // whatever the screen density.
            Glide.with(holder.itemView)
                .load(item.path)
                .apply(bitmapTransform(RoundedCorners(6)))
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_image))
        }
    }

    override fun getItemCount(): Int {
        return dataList.size + 1
    }

    /**
     * Only the header gets a listener. A tap on tv_tx goes to the item click listener with a null
     * second argument and position 0.
     */
    override fun onBindListener(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_tx).run {
                setOnClickListener {
                    mItemClickListener?.onDoubleItemClick(this, null, position)
                }
            }
        }
    }

    fun setData(list: List<TaskRevenueRecordItem>, total_price: Double) {
        dataList = list.toMutableList()
        totalPrice = total_price
        notifyDataSetChanged()
    }

}

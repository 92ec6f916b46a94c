/*
 * Lists monitoring records. Each row shows a rounded image, time, media and address, store name,
 * local address and a selection checkbox driven by select. Row taps go to the listener through
 * onDoubleItemClick. A payload bind refreshes only the checkbox, so the image is not reloaded when
 * the selection changes. getSelectIds collects the selected records' ids for the caller.
 */
package com.velrovo.smjc.adapter.issue

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.model.response.KSRecoveryItem
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.widget.views.RoundedImageView

class KSRecoveryAdapter(context: Context) : BaseAdapter<KSRecoveryItem>(context) {
    override fun onBindItemHolder(holder: BaseViewHolder, item: KSRecoveryItem, position: Int) {
        // The corner radius is 6dp converted to pixels for the device density.
        ImageManager.loadImage(
            context,
            item.path,
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_image),
            RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f)))
        )
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
        holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text =
            "${item.media_name} | ${item.address}"
        holder.itemView.findViewById<TextView>(R.id.tv_company_name).text = item.store_name
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.local_address
        // Any select value other than 1 shows as unchecked.
        holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = item.select == 1
    }

    override fun onBindListener(holder: BaseViewHolder, item: KSRecoveryItem, position: Int) {
        holder.itemView.setOnClickListener { view ->
            mItemClickListener?.onDoubleItemClick(view,item,position)
        }
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: KSRecoveryItem,
        position: Int,
        payloads: MutableList<Any>) {
        // A non-empty payload updates only the checkbox. An empty payload leaves this overload
        // doing nothing.
        if(payloads.isNotEmpty()){
            holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked = item.select == 1
        }
    }

    // Comma-separated ids of the selected items
    fun getSelectIds():String{
        val stringBuffer = StringBuffer()
        dataList.forEach { item->
            if(item.select==1){
                stringBuffer.append(item.id)
                stringBuffer.append(",")
            }
        }
        // If ids 4 and 9 are selected the buffer holds "4,9,", and dropping the last character
        // gives "4,9". With nothing selected the result is an empty string.
        return if(stringBuffer.isNotEmpty()){
            stringBuffer.substring(0,stringBuffer.length-1)
        }else{
            ""
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_ksmonitor_list_item
    }
}

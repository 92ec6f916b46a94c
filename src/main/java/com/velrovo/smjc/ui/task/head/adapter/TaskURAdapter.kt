/*
 * Binds the photos of one category in one of two presentations held in the same item layout. The
 * static flag TaskUploadFragment.detailOrImg selects either a detail row (thumbnail, time, media
 * name and address, location) or a bare image cell. Each bind shows one container and hides the
 * other, so the flag is read again for every row and a change of mode applies on the next refresh.
 * In both modes a photo whose abnormal text is non-empty and differs from the fixed no-anomaly
 * text gets a warning icon and a red stroke.
 */
package com.velrovo.smjc.ui.task.head.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.ui.task.head.fragment.TaskUploadFragment
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager

class TaskURAdapter : BaseQuickAdapter<Children, BaseViewHolder>(R.layout.item_photo_right_list) {
    override fun convert(holder: BaseViewHolder, item: Children) {
        // tv_abnormal is hidden in every mode. The abnormal state is shown only through the
        // warning and stroke views below.
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility=View.GONE
        if (TaskUploadFragment.detailOrImg){
           holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility=View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility=View.VISIBLE
            // The corner radius is 6dp converted to pixels for the current screen density, so
            // corners look the same across devices.
            ImageManager.loadImage(context!!, item.path,holder.itemView.findViewById(R.id.iv_image), RequestOptions.bitmapTransform(
                RoundedCorners(
                    DensityUtil.dp2px(
                        context,
                        6f
                    )
                )
            ))
            holder.itemView.findViewById<TextView>(R.id.tv_time).text=item.monitor_date
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text=item.media_name+" | "+item.address
            holder.itemView.findViewById<TextView>(R.id.tv_address).text=item.local_address
            // The detail view hides its type icon only for type 1 and shows it for every other
            // value. The grid view below shows its icon only for type 2, so type 3 has an icon in
            // the detail view but not in the grid.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility=if (item.type==1) View.GONE else View.VISIBLE
            // Empty or null abnormal text, or exactly the no-anomaly text, means no warning. Any
            // other text turns on both the warning and the red stroke.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal!="无异常类型"){
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility=View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility=View.VISIBLE
            }else{
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility=View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility=View.GONE
            }
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility=View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility=View.GONE
            // This branch loads into the grid's own ImageView with the same 6dp rounding, so
            // switching modes never shows a stale image from the detail view.
            ImageManager.loadImage(context!!, item.path,holder.itemView.findViewById(R.id.item_photo_img), RequestOptions.bitmapTransform(
                RoundedCorners(
                    DensityUtil.dp2px(
                        context,
                        6f
                    )
                )
            ))
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility=if (item.type==2) View.VISIBLE else View.GONE
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal!="无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility=View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility=View.VISIBLE
            }else{
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility=View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility=View.GONE
            }
        }
    }
}

/*
 * Binds each TaskPatItemModel into one row layout that holds two alternative blocks, a detailed
 * row and an image tile. The shared static flag TaskUploadFragment.detailOrImg decides which block
 * is visible for every row. Both modes load item.path into an image with 6 dp rounded corners, and
 * both show or hide a warning icon and a red outline from item.abnormal. The flag is read on each
 * bind, so a row changes mode only when it is bound again.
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
import com.velrovo.smjc.model.response.TaskPatItemModel
import com.velrovo.smjc.ui.task.head.fragment.TaskUploadFragment
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.view.task.TaskPatView
import com.velrovo.smjc.widget.views.RoundedImageView

class TaskUploadListAdapter :
    BaseQuickAdapter<TaskPatItemModel, BaseViewHolder>(R.layout.layout_task_pat_item) {
    override fun convert(holder: BaseViewHolder, item: TaskPatItemModel) {
        // The abnormal text stays hidden in both modes; only the icon and the outline mark an
        // abnormal item.
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility= View.GONE
        // When the flag is true the detailed block is shown and the image tile is hidden; the else
        // branch does the reverse, so only one of the two is visible.
        if(TaskUploadFragment.detailOrImg){//详细
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility= View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility= View.VISIBLE
            val sUrl = item.path
            // The corner radius is converted from 6 dp to pixels for the screen density, so the
            // rounding looks the same on any device.
            ImageManager.loadImage(context!!, sUrl, holder.itemView.findViewById<RoundedImageView>(R.id.iv_image)
                ,RequestOptions.bitmapTransform( RoundedCorners(DensityUtil.dp2px(context,6.0f))))
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text = item.media_name + " | " +  item.address
            holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.local_address
            // Type 1 hides the type icon; any other type value shows it.
            if(item.type==1){
                holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility= View.GONE
            }else{
                holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility= View.VISIBLE
            }


            // A null or empty abnormal value, or the marker string on this line, counts as normal
            // and hides both the warning icon and the red outline; any other text shows both.
            if(TextUtils.isEmpty(item.abnormal)||item.abnormal=="无异常类型"){
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility= View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility= View.GONE
            } else {//有异常
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility= View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility= View.VISIBLE
            }
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility= View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility= View.GONE
            val sUrl = item.path
            ImageManager.loadImage(context, sUrl, holder.itemView.findViewById<ImageView>(R.id.item_photo_img)
                ,RequestOptions.bitmapTransform( RoundedCorners(DensityUtil.dp2px(context,6.0f))))

            TaskPatView(context,1, ContextCompat.getColor(context,R.color.red))
            // In image mode the type icon appears only for type 2, unlike detailed mode, which
            // shows it for every type but 1; e.g. type 3 shows it there but not here.
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility= if(item.type==2) View.VISIBLE else View.GONE

            // This is the same normal/abnormal rule as the detailed branch, applied to this tile's
            // own warning and outline views.
            if(TextUtils.isEmpty(item.abnormal)||item.abnormal=="无异常类型"){
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility= View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility= View.GONE
            }else{
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility= View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility= View.VISIBLE
            }
        }
    }


}

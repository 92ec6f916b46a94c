/*
 * Binds TaskPatItemModel entries into a row holding two layouts, switched by the static
 * TaskPatFragment.detailOrImg flag read at every bind. A true flag shows the detail_list block
 * with a thumbnail, the date, the media and address line, and the local address. A false flag
 * shows the item_img block with a photo and a type badge. Both blocks share one abnormal rule: the
 * warning icon and red stroke appear only for a non-empty abnormal that is not the literal
 * "无异常类型". All images go through ImageManager.loadImage with a 6dp corner radius converted to
 * pixels.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.adapter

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
import com.velrovo.smjc.ui.task.bottom.taskHand.fragment.TaskPatFragment
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.view.task.TaskPatView
import com.velrovo.smjc.widget.views.RoundedImageView

class TaskPatAdapter : BaseQuickAdapter<TaskPatItemModel, BaseViewHolder>(R.layout.layout_task_pat_item) {
    override fun convert(holder: BaseViewHolder, item: TaskPatItemModel) {
        // Both containers' visibility is set in each branch, because a recycled row may come from
        // the other mode.
        if (TaskPatFragment.detailOrImg){
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility = View.VISIBLE
            // The thumbnail uses the density-converted 6dp radius.
            ImageManager.loadImage(
                context!!, item.path, holder.itemView.findViewById<RoundedImageView>(R.id.iv_image), RequestOptions.bitmapTransform(
                    RoundedCorners(DensityUtil.dp2px(context, 6F))
                )
            )
            holder.itemView.findViewById<TextView>(R.id.tv_time).text=item.monitor_date
            // Media name and address are joined with a bar, e.g. "A" and "B" give "A | B".
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text=item.media_name+
                    " | "+item.address
            holder.itemView.findViewById<TextView>(R.id.tv_address).text=item.local_address
            // iv_type is hidden only for type 1; every other value, 0 included, shows it.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility= if (item.type==1) View.GONE else View.VISIBLE
            // TextUtils.isEmpty treats null and "" alike, so both hide the marks.
            if (TextUtils.isEmpty(item.abnormal)){
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility=View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility=View.GONE
            }else{
                // The sentinel string means "no abnormality" and hides the marks just as an empty
                // value does.
                if (item.abnormal=="无异常类型"){
                    holder.itemView.findViewById<ImageView>(R.id.warning2).visibility=View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility=View.GONE
                }else{
                    holder.itemView.findViewById<ImageView>(R.id.warning2).visibility=View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility=View.VISIBLE
                }

            }

        }else{
            // Image mode shows the photo block and hides the detail block.
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility = View.GONE
            ImageManager.loadImage(
                context, item.path, holder.itemView.findViewById<ImageView>(R.id.item_photo_img), RequestOptions.bitmapTransform(
                    RoundedCorners(DensityUtil.dp2px(context, 6F))
                )
            )
            val spot = TaskPatView(context, 1, ContextCompat.getColor(context,R.color.red))
            // The type badge appears only for type 2, so type 3 shows iv_type in detail mode but
            // no badge here.
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility = if (item.type == 2) View.VISIBLE else View.GONE
            // This applies the same abnormal rule to this block's own warning and stroke_red_img
            // views.
            if (TextUtils.isEmpty(item.abnormal)){
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility=View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility=View.GONE
            }else{
                if (item.abnormal=="无异常类型"){
                    holder.itemView.findViewById<ImageView>(R.id.warning).visibility=View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility=View.GONE
                }else{
                    holder.itemView.findViewById<ImageView>(R.id.warning).visibility=View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility=View.VISIBLE
                }

            }
        }
    }
}

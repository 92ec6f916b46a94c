/*
 * Binds an album's children into a row that holds two layouts, chosen by the static
 * TaskPatFragment.detailOrImg flag. When the flag is true, the row shows the detail_list block: a
 * small thumbnail, the date, the media and address line, and the local address. When it is false,
 * it shows the item_img block: a rounded photo with a type badge. Because the flag is read on
 * every bind, switching it changes only rows that are bound again afterwards. Both blocks mark an
 * item with a warning icon and a red stroke when abnormal is non-empty and differs from the
 * literal "无异常类型".
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.Children
import com.velrovo.smjc.ui.task.bottom.taskHand.fragment.TaskPatFragment
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.view.task.TaskPatView
import com.velrovo.smjc.widget.views.RoundedImageView

class PhotoRightAdapter : BaseQuickAdapter<Children, BaseViewHolder>(R.layout.item_photo_right_list){
    override fun convert(holder: BaseViewHolder, item: Children) {
        // Each branch sets the visibility of both containers, because a recycled row may last have
        // been bound in the other mode.
        if (TaskPatFragment.detailOrImg){
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility = View.VISIBLE
            // The thumbnail is requested at 60dp by 60dp converted to pixels. Its corner radius is
            // a raw 6 pixels here, while the other branch converts 6dp.
            val load=Glide.with(holder.itemView).load(item.path)
            load.apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
            val width= DensityUtil.dp2px(60F).toInt()
            val height= DensityUtil.dp2px(60F).toInt()
            load.override(width,height).into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_image))
            holder.itemView.findViewById<TextView>(R.id.tv_time).text=item.monitor_date
            // Media name and address are joined with a bar, e.g. "A" and "B" give "A | B".
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text=item.media_name+
                    " | "+item.address
            holder.itemView.findViewById<TextView>(R.id.tv_address).text=item.local_address
            // The tv_abnormal text is always hidden in this mode.
            holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility= View.GONE
            // iv_type is hidden only for type 1; any other value, 0 included, shows it.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility=if (item.type==1) View.GONE else View.VISIBLE
            // TextUtils.isEmpty treats null and "" alike, so both hide the warning marks.
            if (TextUtils.isEmpty(item.abnormal)){
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility=View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility=View.GONE
            }else{
                // The sentinel string counts as "no abnormality" and hides the marks just as an
                // empty value does.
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
            // The 6dp corner radius is converted to pixels before ImageManager loads the photo.
            ImageManager.loadImage(
                context!!, item.path, holder.itemView.findViewById<RoundedImageView>(R.id.item_photo_img), RequestOptions.bitmapTransform(
                    RoundedCorners(DensityUtil.dp2px(context, 6F))
                )
            )
            val spot = TaskPatView(context, 1, ContextCompat.getColor(context,R.color.red))
            // iv_img_type appears only for type 2, which differs from iv_type in detail mode. For
            // example, type 3 shows iv_type there but hides iv_img_type here.
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility = if (item.type == 2) View.VISIBLE else View.GONE
            // This uses the same abnormal rule as the detail branch, applied to this block's own
            // warning and stroke_red_img views.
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

/*
 * Binds each Children item into one row of layout_kzmonitor_list_item, in one of two modes picked
 * by the static flag KZPackageMonitorActivity.detailOrImg. When the flag is true the row shows a
 * detail block with a small image, date, media text, address and selection checkbox. When it is
 * false it shows a thumbnail block instead. Both blocks live in the same row layout, so every bind
 * switches one on and the other off. A row is flagged as abnormal the same way in both modes:
 * abnormal is non-empty and is not the "无异常类型" text.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.monitor.Children
import com.velrovo.smjc.ui.monitor.activity.KZPackageMonitorActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.view.task.TaskPatView
import com.velrovo.smjc.widget.views.RoundedImageView

class KZPMonitorRightAdapter : BaseQuickAdapter<Children, BaseViewHolder>(R.layout.layout_kzmonitor_list_item) {

    /**
     * Mutable list held by the adapter; convert binds only from the item it is handed and never
     * reads this list.
     */
    var dataList: MutableList<Children> = mutableListOf()

    init {
        // Registers rv_package as a child click view, so BaseQuickAdapter sends taps on it to the
        // item child click listener, although convert hides rv_package on every bind.
        addChildClickViewIds(R.id.rv_package)
    }

    /**
     * Rows are recycled, so every view whose state differs between modes or items is set
     * explicitly on each bind; skipping a branch would leave the previous item's visibility in
     * place.
     */
    override fun convert(holder: BaseViewHolder, item: Children) {
        // This adapter never shows the nested package list or the abnormal text label.
        holder.itemView.findViewById<RecyclerView>(R.id.rv_package).visibility= View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility=View.GONE;
        // The id goes into both the detail label and the thumbnail label, so it is correct
        // whichever block the mode shows.
        holder.itemView.findViewById<TextView>(R.id.id_num).visibility=View.VISIBLE;
        holder.itemView.findViewById<TextView>(R.id.id_num).text=item.id.toString();
        holder.itemView.findViewById<TextView>(R.id.id_num_img).visibility=View.VISIBLE;
        holder.itemView.findViewById<TextView>(R.id.id_num_img).text=item.id.toString();
        // True selects the detail block and false the thumbnail block; the flag is read on every
        // bind, so the list must be rebound after it changes.
        if (KZPackageMonitorActivity.detailOrImg) {
            //################################选中图标显示###############################
            holder.itemView.findViewById<CheckBox>(R.id.check_select).visibility=if ( item.type == 0) View.INVISIBLE else View.VISIBLE
            // Only select == 1 counts as checked; any other value, including 0 or 2, leaves the
            // box unchecked.
            holder.itemView.findViewById<CheckBox>(R.id.check_select).isChecked=item.select == 1


            // Both visibilities are set because a recycled row may last have been bound in
            // thumbnail mode.
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility=View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility=View.VISIBLE

            //################################详情列表下的操作###############################
            val requestOptions = RequestOptions()
            // Glide's RoundedCorners takes a radius in pixels, so here the radius is a raw 6 px,
            // while the thumbnail branch converts 6 dp first.
            requestOptions.transform(RoundedCorners(6));//圆角
            // The image is decoded at a 60 dp by 60 dp target converted to pixels, so a large
            // source is not loaded at full size for the small detail image.
            Glide.with(holder.itemView)
                    .load(item.path)
                    .apply(requestOptions)
                    .override(DensityUtil.dp2px(60f).toInt(), DensityUtil.dp2px(60f)
                            .toInt())
                    .into(holder.itemView.findViewById<RoundedImageView>(R.id.iv_image))

            holder.itemView.findViewById<TextView>(R.id.tv_time).text= item.monitor_date
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text=item.media_name + " | " + item.address
            holder.itemView.findViewById<TextView>(R.id.tv_address).text= item.local_address
            // Both the warning icon and the red stroke follow one condition: for example, an empty
            // abnormal or the no-anomaly text hides them, and any other text shows them.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility= View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility= View.VISIBLE

            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility=View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility=View.GONE

            }
            // The type icon is hidden only for type 1; type 0, 2 or any other value shows it.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility=if (item.type == 1) View.GONE else View.VISIBLE


        } else {
            //################################选中图标显示###############################
            holder.itemView.findViewById<CheckBox>(R.id.check_select).visibility=View.GONE

            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility= View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility= View.GONE
            //################################缩略图图操作###############################
            ImageManager.loadImage(
                    context!!,
                    item.path,
                    holder.itemView.findViewById<ImageView>(R.id.item_photo_img),
                    RequestOptions.bitmapTransform(
                            RoundedCorners(
                                    DensityUtil.dp2px(
                                            context,
                                            6f
                                    )
                            )
                    )
            )
          val red=  TaskPatView(context, 1, ContextCompat.getColor(context, R.color.red))
            // In thumbnail mode the type marker shows only for type 2 and is GONE for every other
            // type.
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility=if ( item.type == 2) View.VISIBLE else View.GONE

            // Same abnormal test as in detail mode, applied to the thumbnail's own warning icon
            // and red stroke label.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal != "无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility=View.VISIBLE

                holder.itemView.findViewById<TextView>(R.id.stroke_red_img).visibility=View.VISIBLE

            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility=View.GONE

                holder.itemView.findViewById<TextView>(R.id.stroke_red_img).visibility=View.GONE

            }

        }

    }



}

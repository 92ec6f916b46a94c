/*
 * Binds each Children record to a row that has two looks, and a static flag on
 * KZPackageObserverActivity picks the look when the row is bound. When the flag is true, the row
 * shows a detail list: a rounded Glide thumbnail, the monitor date, media and address text, and a
 * red warning frame. When it is false, the row shows a photo tile loaded through ImageManager,
 * with its own type badge and warning frame. Both looks show the item id, and both hide the
 * package list and the abnormal label.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.monitor.Children
import com.velrovo.smjc.ui.monitor.activity.KZPackageObserverActivity
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.view.task.TaskPatView
import kotlinx.android.synthetic.main.layout_kzmonitor_list_item.view.*

import java.util.ArrayList

class OberverRightAdapter : BaseQuickAdapter<Children, BaseViewHolder>(R.layout.layout_kzmonitor_list_item) {

    var dataList: List<Children> = ArrayList()
    init {
        // Taps on check_select are sent to the adapter's child-click listener, not to the item
        // click listener.
        addChildClickViewIds(R.id.check_select)
    }
    override fun convert(holder: BaseViewHolder, item: Children) {
        // Every view's visibility is set on each bind because holders are recycled, so a row would
        // otherwise keep the previous item's state.
        holder.itemView.rv_package.visibility=View.GONE
        holder.itemView.tv_abnormal.visibility=View.GONE
        holder.itemView.id_num.visibility=View.VISIBLE
        holder.itemView.id_num.text=item.id.toString()
        holder.itemView.id_num_img.visibility=View.VISIBLE
        holder.itemView.id_num_img.text=item.id.toString()
        // The flag is read at bind time, so changing it only affects rows bound afterwards, for
        // example after notifyDataSetChanged.
        if(KZPackageObserverActivity.detailOrImg){//列表
            holder.itemView.check_select.visibility=View.GONE
            // The box is checked only when select equals 1; any other value, such as 0, unchecks
            // it.
            holder.itemView.check_select.isChecked = item.select==1
            holder.itemView.item_img.visibility=View.GONE
            holder.itemView.detail_list.visibility=View.VISIBLE
            Glide.with(holder.itemView)
                .load(item.path)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                .override(DensityUtil.dp2px(65f).toInt(), DensityUtil.dp2px(65f).toInt())
                .into(holder.itemView.iv_image)
            holder.itemView.tv_time.text=item.monitor_date
            holder.itemView.tv_media_desc.text=item.media_name+" | "+item.address
            holder.itemView.tv_address.text=item.local_address

            // The warning icon and red stroke appear only when abnormal is non-empty and differs
            // from the "无异常类型" (no anomaly type) marker; a null value, an empty string or the
            // marker all hide them.
            if (!TextUtils.isEmpty(item.abnormal)&&item.abnormal!="无异常类型") {
                holder.itemView.warning2.visibility = View.VISIBLE
                holder.itemView.stroke_red.visibility=View.VISIBLE
            }else {
                holder.itemView.warning2.visibility = View.GONE
                holder.itemView.stroke_red.visibility=View.GONE
            }
            // Type 1 hides the type icon and every other type shows it, whereas the photo tile
            // below shows its badge only for type 2.
            holder.itemView.iv_type.visibility=if(item.type==1) View.GONE else View.VISIBLE
        }else{//图片
            holder.itemView.check_select.visibility=View.GONE
            holder.itemView.item_img.visibility=View.VISIBLE
            holder.itemView.detail_list.visibility=View.GONE
            // Here the corner radius is 6 dp converted to pixels, unlike the fixed 12 px used in
            // the list look.
            val width=DensityUtil.dp2px(context, 6f)
            val transform = RoundedCorners(width)
            ImageManager.loadImage(context, item.path, holder.itemView.item_photo_img,RequestOptions.bitmapTransform(transform))
           var taskPatView=TaskPatView(context, 1,ContextCompat.getColor(context, com.velrovo.smjc.R.color.red))
            if(item.type==2){
                holder.itemView.iv_img_type.visibility=View.VISIBLE
            }else{
                holder.itemView.iv_img_type.visibility=View.GONE
            }
            //图片上添加距离边框一定间距宽度的红色封装实体
           if (!TextUtils.isEmpty(item.abnormal)&&item.abnormal!="无异常类型") {
               holder.itemView.warning.visibility = View.VISIBLE
               holder.itemView.stroke_red_img.visibility=View.VISIBLE
           }else {
               holder.itemView.warning.visibility = View.GONE
               holder.itemView.stroke_red_img.visibility=View.GONE
           }
        }
    }
}

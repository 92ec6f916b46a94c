/*
 * Binds each AlbumDetail to a row layout that holds two alternative views: a detail row with time,
 * media, station and address text, and a compact image tile. The shared flag
 * DataFragment.detailOrImg picks the view when a row is bound, so rows already on screen keep
 * their old view until they are bound again. Both views load item.yuantu through ImageManager with
 * 6dp rounded corners. Both also mark an abnormal item with a warning icon and a red stroke.
 */
package com.velrovo.smjc.ui.main.adapter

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
import com.velrovo.smjc.model.response.AlbumDetail
import com.velrovo.smjc.ui.main.fragment.DataFragment
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.view.task.TaskPatView
import com.velrovo.smjc.widget.views.RoundedImageView

class AlbumDataAdapter() :
    BaseQuickAdapter<AlbumDetail, BaseViewHolder>(R.layout.item_photo_right_list) {

    override fun convert(holder: BaseViewHolder, item: AlbumDetail) {
        // Each branch sets the visibility of both containers and of every optional icon. A
        // recycled holder may last have been bound in the other view or for a different item.
        if (DataFragment.detailOrImg) {
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility =
                View.VISIBLE
            // The corner radius is 6dp, converted by DensityUtil.dp2px for this context, so the
            // rounding looks the same across screen densities.
            ImageManager.loadImage(
                context, item.yuantu, holder.itemView.findViewById<RoundedImageView>(R.id.iv_image), RequestOptions.bitmapTransform(
                    RoundedCorners(DensityUtil.dp2px(context, 6f))
                )
            )
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.monitor_date
            // Media name and station are joined with " | ". A media name "Bus" and station "North"
            // show "Bus | North".
            holder.itemView.findViewById<TextView>(R.id.tv_media_desc).text = item.media_name+" | "+ item.station
            holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.local_address
            holder.itemView.findViewById<TextView>(R.id.tv_abnormal).visibility = View.GONE
            // In the detail view only type 1 hides iv_type. The image view below shows its icon
            // only for type 2. So type 2 shows the icon in both views, type 1 shows it in neither,
            // and type 3 shows it only here.
            holder.itemView.findViewById<ImageView>(R.id.iv_type).visibility = if (item.type==1) View.GONE else View.VISIBLE

            // TextUtils.isEmpty is true for both null and "". An item is flagged only when
            // abnormal holds some other text than the exact placeholder string compared here.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal!="无异常类型" ) {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning2).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red).visibility = View.GONE
            }
        } else {
            // This is the image view, so the detail list container is hidden and the image loads
            // into item_photo_img instead of iv_image.
            holder.itemView.findViewById<RelativeLayout>(R.id.item_img).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.detail_list).visibility = View.GONE
            ImageManager.loadImage(context, item.yuantu, holder.itemView.findViewById<RoundedImageView>(R.id.item_photo_img), RequestOptions.bitmapTransform(
                RoundedCorners(DensityUtil.dp2px(context, 6f))))
            var viewTag = TaskPatView(context, 1, ContextCompat.getColor(context, R.color.red))
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility = if (item.type==2) View.VISIBLE else View.GONE
            // The abnormal test is the same as in the detail view, but it drives the tile's own
            // warning and stroke_red_img views.
            if (!TextUtils.isEmpty(item.abnormal) && item.abnormal!="无异常类型") {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.warning).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.stroke_red_img).visibility = View.GONE
            }
        }
    }
}

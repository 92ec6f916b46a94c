/*
 * Binds each album to an item_dialog_photo_album row showing its name, its child count and its
 * cover. The cover is loaded into two image views, each with 6dp rounded corners, and the select
 * flag decides which of the two is visible. Because both views always get the same image, changing
 * the selection only swaps which view is visible.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager

/**
 * 移动到图片adapter
 */
class AlbumMoveAdapter constructor(context: Context) :
    BaseAdapter<TaskUploadPhotoListModel>(context) {
    override fun onBindItemHolder(holder: BaseViewHolder, item: TaskUploadPhotoListModel, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.album_name).text = item.name
        // The number shown is the size of the album's children list, the same list that CameraData
        // fills.
        holder.itemView.findViewById<TextView>(R.id.photo_num)
            .text = item.children.size.toString()
        // The 6dp radius is converted to pixels with DensityUtil before it is given to
        // RoundedCorners, which expects pixels.
        ImageManager.loadImage(
            context, item.cover_image,
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img),
            RequestOptions.bitmapTransform(
                RoundedCorners(
                    DensityUtil.dp2px(
                        context, 6f
                    )
                )
            )
        )
        // The second view gets the same cover so it is ready when the item becomes selected. It is
        // the only view shown in that state.
        ImageManager.loadImage(
            context, item.cover_image,
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk),
            RequestOptions.bitmapTransform(
                RoundedCorners(
                    DensityUtil.dp2px(
                        context, 6f
                    )
                )
            )
        )
        // Exactly one of the two views is visible for any item. Setting both states explicitly
        // keeps recycled rows from showing the previous item's state.
        if (item.select) {
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img).visibility= View.GONE
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk).visibility= View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img).visibility= View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk).visibility= View.GONE
        }
    }

    /**
     * The layout must contain album_name, photo_num, album_cover_img and album_cover_img_bk,
     * because every bind looks them up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_dialog_photo_album
    }
}

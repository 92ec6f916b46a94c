/*
 * Binds each TaskUploadPhotoListModel album to a card showing its cover, name and photo count. It
 * first derives a cover path, then uses select to decide which of two image views is shown. A File
 * existence check on the cover path then chooses between three outcomes: load the cover, load
 * cover_image with a banner placeholder, or show a deleted-photo notice. The name comes from
 * fullname for monitor_type 4 and from name otherwise.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.view.View

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import kotlinx.android.synthetic.main.item_dialog_photo_album.view.*

import java.io.File

class PhotoAlbumAdapter : BaseQuickAdapter<TaskUploadPhotoListModel, BaseViewHolder>(R.layout.item_dialog_photo_album) {
    override fun convert(holder: BaseViewHolder, item: TaskUploadPhotoListModel) {
        // The path stays empty when there is no cover_image and no children; File("") does not
        // exist, so the empty-children branch then hands cover_image to ImageManager with the
        // placeholders.
        var coverImg = ""
        // A non-empty cover_image is the cover; otherwise the first child's main_file_path is,
        // when the album has one.
        if(item.cover_image.length!=0){
            // The !! asserts that the value is non-null even though length was already read.
            coverImg=item.cover_image!!
        }else if(item.children!!.isNotEmpty()){
            coverImg = item.children!![0].main_file_path
        }
        // Selected albums use album_cover_img_bk and unselected ones use album_cover_img; apart
        // from the view used and the order of the checks, the two branches do the same thing.
        if (item.select) {
            holder.itemView.album_cover_img.visibility = View.GONE
            holder.itemView.album_cover_img_bk.visibility = View.VISIBLE
            // The cover path is treated as a local file, and whether that file exists decides what
            // happens next.
            val file = File(coverImg)
            if (!file.exists()) {
                if(item.children!!.size!=0){
                    // A missing file in an album that has children means its photos were deleted
                    // from the device, so the notice (asking the user to restore them from the
                    // system album) replaces the image load.
                    holder.itemView.data_no_complete.text="图片已被删除\n请前往系统相册恢复图片。"
                    holder.itemView.data_no_complete.visibility = View.VISIBLE
                }else{
                    holder.itemView.data_no_complete.visibility = View.GONE
                    // With no children, cover_image is passed to ImageManager as-is, even though
                    // it is not an existing file, and ic_banner_default serves as both the
                    // placeholder and the error image.
                    ImageManager.loadImage(
                        context, item.cover_image,
                        holder.itemView.album_cover_img_bk,
                        RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))),
                        placeholder = R.drawable.ic_banner_default,
                        error = R.drawable.ic_banner_default
                    )
                }
            } else {
                // The file exists, so the notice is hidden and the cover loads with 6 dp rounded
                // corners.
                holder.itemView.data_no_complete.visibility = View.GONE
                ImageManager.loadImage(
                    context, coverImg,
                    holder.itemView.album_cover_img_bk,
                    RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f)))
                )
            }
        } else {
            holder.itemView.album_cover_img.visibility = View.VISIBLE
            holder.itemView.album_cover_img_bk.visibility = View.GONE
            val file = File(coverImg)
            if (!file.exists()) {
                // This repeats the selected branch with the condition reversed: the empty-children
                // case loads cover_image with placeholders, and the non-empty case shows the
                // deleted notice.
                if(item.children!!.size==0){
                    holder.itemView.data_no_complete.visibility = View.GONE
                    ImageManager.loadImage(
                        context,
                        item.cover_image,
                        holder.itemView.album_cover_img,
                        RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f))),
                        placeholder = R.drawable.ic_banner_default,
                        error = R.drawable.ic_banner_default
                    )
                }else{
                    holder.itemView.data_no_complete.text="图片已被删除\n请前往系统相册恢复图片。"
                    holder.itemView.data_no_complete.visibility = View.VISIBLE
                }
            } else {
                holder.itemView.data_no_complete.visibility = View.GONE
                ImageManager.loadImage(
                    context,
                    coverImg,
                    holder.itemView.album_cover_img,
                    RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 6f)))
                )
            }
        }


        // Monitor type 4 shows fullname and every other type shows name.
        if (item.monitor_type == 4) {
            holder.itemView.album_name.text = item.fullname
        } else {
            holder.itemView.album_name.text = item.name
        }
        // The count is the number of child photos, so an empty album shows 0.
        holder.itemView.photo_num.text = item.children.size.toString()
    }
}

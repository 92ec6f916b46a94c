/*
 * Binds each album to an item_image_handle row. A small type icon is shown when the album has a
 * cover and is not of file type 1. The select flag picks which of two cover views is visible, and
 * the image is loaded only into that visible view. What is loaded depends on main_file_type: the
 * cover for type 2, a fixed audio drawable for type 3, and the cover for every other type. The
 * album name is set after the first layout pass, while the child count is set at once.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.util.Log

/**
 * 勾选完图片处理相册内部的图片
 */
class ImageHandleAdapter :
    BaseQuickAdapter<TaskUploadPhotoListModel, BaseViewHolder>(R.layout.item_image_handle) {
    /**
     * Holds the holder from the most recent convert call, so with row recycling it refers to
     * whichever row was bound last, not to any particular item.
     */
    var view: BaseViewHolder? = null

    override fun convert(holder: BaseViewHolder, item: TaskUploadPhotoListModel) {
        view = holder
        // With no cover the type icon is always hidden. With a cover it is hidden only when
        // main_file_type is 1.
        if (item.cover_image.isNullOrEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility = View.GONE
        } else {
            //图片
            holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility =
                if (item.main_file_type == 1) View.GONE else View.VISIBLE
        }
        Log.e("${item.main_file_type}" +"cover_image"+ item.cover_image)
        // Only the visible view receives a new image on this pass, so the hidden view keeps
        // whatever it last showed.
        if (item.select) {
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk).visibility = View.VISIBLE
            // Radii here are passed directly to RoundedCorners as pixels: 12 for types 2 and 3 and
            // 6 for all other types, with no dp conversion as in AlbumMoveAdapter.
            when(item.main_file_type){
                2->{ //视频
                    Glide.with(holder.itemView).load(item.cover_image)
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(
                                    12
                                )
                            )
                        )
                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk))
                }
                3->{ //录音
                    // Type 3 ignores cover_image and always shows the audio_gray drawable.
                    Glide.with(holder.itemView).load(R.drawable.audio_gray)
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(
                                    12
                                )
                            )
                        )
                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk))

                }
                else->{ //图片
                    Glide.with(holder.itemView).load(item.cover_image)
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(
                                    6
                                )
                            )
                        )
                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk))
                }
            }
        } else {
            // Unselected rows show the plain cover view and hide the masked one. The image loading
            // below repeats the selected branch, but targets album_cover_img instead.
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk).visibility = View.GONE
            //刚进来不带蒙层
            when(item.main_file_type){
                2->{ //视频
                    Glide.with(holder.itemView).load(item.cover_image)
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(
                                    12
                                )
                            )
                        )
                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))
                }
                3->{ //录音
                    Glide.with(holder.itemView).load(R.drawable.audio_gray)
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(
                                    12
                                )
                            )
                        )
                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))

                }
                else->{ //图片
                    Glide.with(holder.itemView).load(item.cover_image)
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(
                                    6
                                )
                            )
                        )
                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))
                }
            }
        }
        // The name is written on the first global layout pass of the text view. Both branches set
        // item.name, so monitor_type does not change the shown text.
        holder.itemView.findViewById<TextView>(R.id.album_name).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener { override fun onGlobalLayout() {
            // The listener removes itself on its first call, so it runs once per bind. Each
            // convert registers a new listener, and if no layout pass occurs the text is not
            // updated.
            holder.itemView.findViewById<TextView>(R.id.album_name).viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (item.monitor_type == 4){
                holder.itemView.findViewById<TextView>(R.id.album_name).text = item.name
            }else{
                holder.itemView.findViewById<TextView>(R.id.album_name).text = item.name
            }
        } })
        // The count is written at once from the children list and does not wait for layout.
        holder.itemView.findViewById<TextView>(R.id.photo_num)
            .text = item.children.size.toString()
    }
}

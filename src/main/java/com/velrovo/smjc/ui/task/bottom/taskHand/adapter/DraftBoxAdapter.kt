/*
 * Binds draft-box albums (TaskUploadPhotoListModel) into cells that each show a cover, the album
 * name and the count of its children. The cover comes from one of three sources: the album's own
 * cover_image when it has no children, a fixed audio drawable when the first child's
 * main_file_type is 3, or otherwise the first child's local file loaded with Glide. In every
 * branch, a false fileWhether replaces the cover with a notice text. Taps and long presses are
 * wired in onBindListener to the listener fields inherited from BaseAdapter.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.ImageManager
import java.io.File

class DraftBoxAdapter(context: Context) :
    BaseAdapter<TaskUploadPhotoListModel>(context) {
    /**
     * Each row inflates this layout, so it must contain every id looked up below: album_cover_img,
     * data_no_complete, album_name and photo_num.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_dialog_photo_album
    }

    override fun onBindItemHolder( //显示封面
        holder: BaseViewHolder,
        item: TaskUploadPhotoListModel,
        position: Int,
    ) {
        // Any Glide load still pending for this recycled view is cancelled and its old drawable
        // dropped first. Otherwise a previous album's cover could land in or linger on this row,
        // most visibly in the branches that load nothing.
        val coverImg = holder.itemView.findViewById<ImageView>(R.id.album_cover_img)
        Glide.with(context).clear(coverImg)
        coverImg.setImageDrawable(null)
        // An album with no children uses its own cover_image as the cover.
        if (item.children.size == 0) {
            val cover_image = item.cover_image
            // When fileWhether is false, the notice is shown and no image is loaded, so the cover
            // stays empty after the clear above.
            if (!item.fileWhether) {
                holder.itemView.findViewById<TextView>(R.id.data_no_complete)
                    .setText("图片已被删除\n请前往系统相册恢复图片。")
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).setVisibility(View.VISIBLE)
            } else {
                // The notice is hidden explicitly because a recycled row may still show it from an
                // earlier item.
                holder.itemView.findViewById<TextView>(R.id.data_no_complete).setVisibility(View.GONE)
                // The 6dp corner radius is converted to pixels for the current screen density
                // before it is handed to ImageManager.
                ImageManager.loadImage(
                    context!!,
                    cover_image,
                    holder.itemView.findViewById(R.id.album_cover_img),
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            DensityUtil.dp2px(
                                context,
                                6F
                            )
                        )
                    )
                )
            }
        } else {
            // Only the first child decides the cover; the other children count only toward
            // photo_num.
            val main_file_path = item.children[0].main_file_path
            // For main_file_type 3 no image is loaded; a fixed drawable is set as the view's
            // background instead.
            if (item.children[0].main_file_type == 3) {
                if(!item.fileWhether){
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete)
                        .setText("图片已被删除\n请前往系统相册恢复图片。")
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).setVisibility(View.VISIBLE)
                }else{
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).setVisibility(View.GONE)
                    //音频显示语音图标
                    holder.itemView.findViewById<ImageView>(R.id.album_cover_img)
                        .setBackgroundResource(R.drawable.audio_gray)
                }

            } else {
                if(!item.fileWhether){
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete)
                        .setText("图片已被删除\n请前往系统相册恢复图片。")
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).setVisibility(View.VISIBLE)
                }else{
                    holder.itemView.findViewById<TextView>(R.id.data_no_complete).setVisibility(View.GONE)
                    // Any other type is read from the local file path, cropped to fill the view,
                    // and shows the default banner while loading and on failure.
                    Glide.with(context)

                        .load(File(main_file_path)) //传入图片的路径，可以是File类型
                        .centerCrop()
                        .placeholder(R.drawable.ic_banner_default)   //设置占位符
                        .error(R.drawable.ic_banner_default)    //加载失败显示的图片
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img)) //显示到哪个ImageView
                }

            }
        }
        // The name and count are set on every path, including the missing-file ones.
        holder.itemView.findViewById<TextView>(R.id.album_name).setText(item.name)
        // This is the raw children count, so an album without children shows 0 even though its
        // cover_image is drawn.
        holder.itemView.findViewById<TextView>(R.id.photo_num).setText(item.children.size.toString())
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: TaskUploadPhotoListModel,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isEmpty()) {
        } else {

        }
    }

    override fun onBindListener(
        holder: BaseViewHolder,
        item: TaskUploadPhotoListModel,
        position: Int,
    ) {
        // Taps go through the onDoubleItemClick extension on the listener rather than a direct
        // call, and nothing happens when no listener is set.
        holder.itemView.setOnClickListener {
            mItemClickListener?.onDoubleItemClick(it, item, position)
        }
        // The long press is consumed only when a long-click listener is set.
        holder.itemView.setOnLongClickListener {
            mItemLongClickListener?.onItemLongClick(it, item, position)
            return@setOnLongClickListener mItemLongClickListener != null
        }
    }
}

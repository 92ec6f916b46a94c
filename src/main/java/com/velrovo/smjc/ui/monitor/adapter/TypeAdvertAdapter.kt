/*
 * Binds TaskUploadPhotoListModel entries into album cards through BaseQuickAdapter's convert. The
 * select flag decides which of two ImageViews is shown and receives the cover. main_file_type
 * picks the image source and the corner radius. A one-shot global layout listener fills the name
 * texts after the next layout pass. The card also shows a type icon and the number of children,
 * and each bind stores its holder in view.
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

class TypeAdvertAdapter : BaseQuickAdapter<TaskUploadPhotoListModel, BaseViewHolder>(R.layout.item_dialog_camera_album) {
    /**
     * Overwritten on every convert call, so it always refers to the holder bound most recently,
     * not to any particular item.
     */
    var view: BaseViewHolder? = null
    override fun convert(holder: BaseViewHolder, item: TaskUploadPhotoListModel) {
        this.view = holder
        // The type icon is hidden whenever cover_image is null or empty. Otherwise it is hidden
        // only for main_file_type 1. For example, type 2 with a cover shows the icon, and type 2
        // without one hides it.
        holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility = if (item.cover_image.isNullOrEmpty()) View.GONE else if (item.main_file_type == 1) View.GONE else View.VISIBLE
        Log.e(item.main_file_type.toString() + "cover_image" + item.cover_image)
        // Selected rows hide album_cover_img and load into album_cover_img_bk. Unselected rows do
        // the reverse, so only the visible view receives a new request.
        if (item.select) {
            // 选中
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk).visibility = View.VISIBLE
            // Type 3 ignores cover_image and always loads the gray audio drawable. Type 2 loads
            // cover_image with a 12 px radius, and every other type loads it with 6 px.
            // Placeholder and error share one drawable, so a missing or failed cover shows that
            // drawable.
            if (item.main_file_type == 3) {
                Glide.with(holder.itemView).load(R.drawable.audio_gray)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                    .placeholder(R.drawable.photo_albums_draft_place)
                    .error(R.drawable.photo_albums_draft_place)
                    .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk))
            } else if (item.main_file_type == 2) {
                Glide.with(holder.itemView).load(item.cover_image)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                    .placeholder(R.drawable.photo_albums_draft_place)
                    .error(R.drawable.photo_albums_draft_place)
                    .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk))
            } else {
                Glide.with(holder.itemView).load(item.cover_image)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
                    .placeholder(R.drawable.photo_albums_draft_place)
                    .error(R.drawable.photo_albums_draft_place)
                    .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk))
            }
        } else {
            // 未选中
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk).visibility = View.GONE
            // This mirrors the selected branch with the roles of the two ImageViews swapped; the
            // type order and radii are the same.
            if (item.main_file_type == 3) {
                Glide.with(holder.itemView).load(R.drawable.audio_gray)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                    .placeholder(R.drawable.photo_albums_draft_place)
                    .error(R.drawable.photo_albums_draft_place)
                    .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))
            } else if (item.main_file_type == 2) {
                Glide.with(holder.itemView).load(item.cover_image)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                    .placeholder(R.drawable.photo_albums_draft_place)
                    .error(R.drawable.photo_albums_draft_place)
                    .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))
            } else {
                Glide.with(holder.itemView).load(item.cover_image)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
                    .placeholder(R.drawable.photo_albums_draft_place)
                    .error(R.drawable.photo_albums_draft_place)
                    .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))
            }
        }

        // 当前 TextView 虚拟 UI 布局加载完毕的监听
        holder.itemView.findViewById<TextView>(R.id.album_name).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener { override fun onGlobalLayout() {
            // Removing itself on the first callback makes each registration run only once. Because
            // convert adds a new listener on every bind, the texts are filled once per bind, using
            // the item captured at that bind.
            holder.itemView.findViewById<TextView>(R.id.album_name).viewTreeObserver.removeOnGlobalLayoutListener(this)

            // This code runs inside the global layout listener, so the name texts are set on the
            // first layout pass rather than directly in convert.
            if (item.monitor_type == 4) {
                holder.itemView.findViewById<TextView>(R.id.album_name).text = item.name
                if (item.wj_link.isEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.albumid).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.albumid).text = item.fullname
                    holder.itemView.findViewById<TextView>(R.id.albumid).visibility = View.VISIBLE
                }

            } else {
                holder.itemView.findViewById<TextView>(R.id.albumid).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.album_name).text = item.name
            }

        } })
        // At zero children the count becomes INVISIBLE rather than GONE, so it keeps its space in
        // the layout. For example, three children show "3" and no children leave a blank slot.
        holder.itemView.findViewById<TextView>(R.id.photo_num).text = item.children.size.toString()
        holder.itemView.findViewById<TextView>(R.id.photo_num).visibility = if (item.children.size > 0) View.VISIBLE else View.INVISIBLE
    }
}

/*
 * Renders one album row in a left-hand list: the cover image loaded with Glide, the album name, a
 * badge counting its children and a background that marks the selected album.
 */
package com.velrovo.smjc.ui.task.head.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.RecordAlbumModel

class ExecuteLeftAdapter : BaseQuickAdapter<RecordAlbumModel, BaseViewHolder>(R.layout.item_photo_left_list) {
    override fun convert(holder: BaseViewHolder, item: RecordAlbumModel) {
        Glide.with(context).load(item?.cover_image).into(holder.itemView.findViewById<ImageView>(R.id.item_photo_left_img))
        // Counts above 99 collapse to "99+", so 150 children show "99+" while 99 show "99".
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).text =
            if (item!!.children.size > 99) "99+" else item!!.children.size.toString()
        // An empty album hides the badge with INVISIBLE, which keeps its space so the row layout
        // does not shift.
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).visibility = if(item.children.size>0) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.item_photo_left_name).text = item.name
        // Selected rows get a white background and the rest color_f2f3; both branches run so a
        // recycled row loses an old highlight.
        if (item.select) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f3))
        }
    }
}

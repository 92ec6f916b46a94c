/*
 * Binds albums into a left-hand category list. Each row shows the album's cover_image, its name
 * and a child-count badge, and a background colour marks the selected album. Selection is read
 * from each item's select flag on every bind, so code that changes the flags must refresh the
 * affected rows for the highlight to move.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel

/**
 * @ClassName PhotoLeftAdapter
 */
class PhotoLeftAdapter : BaseQuickAdapter<TaskUploadPhotoListModel, BaseViewHolder>(
    R.layout.item_photo_left_list){
    override fun convert(holder: BaseViewHolder, item: TaskUploadPhotoListModel) {
        Glide.with(context).load(item.cover_image).into(holder.itemView.findViewById<ImageView>(R.id.item_photo_left_img))
        val size = item.children.size
        // Counts above 99 are capped, e.g. 150 children show "99+" and 42 show "42".
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).text = if(item.children.size > 99)  "99+" else size.toString()
        // INVISIBLE rather than GONE keeps the badge's space, so empty albums don't shift the row
        // layout.
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).visibility = if(item.children.size > 0) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.item_photo_left_name).text = item.name
        // The selected album is drawn white and every other one color_f2f3, and both cases are set
        // so that recycled rows don't keep a stale highlight.
        if(item.select)holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        else holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left).setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f3))

    }
}

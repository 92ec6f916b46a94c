/*
 * Binds the left-hand category list of an upload photo screen. Each row shows the category's cover
 * image, its name and the number of its children, and the row's background marks whether it is
 * selected.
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
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel

class TaskULAdapter : BaseQuickAdapter<TaskUploadPhotoListModel, BaseViewHolder>(R.layout.item_photo_left_list) {
    override fun convert(holder: BaseViewHolder, item: TaskUploadPhotoListModel) {
        Glide.with(this@TaskULAdapter.context).load(item.cover_image).into(holder.itemView.findViewById(R.id.item_photo_left_img) as ImageView)
        val size = item.children.size
        // The count is capped for display, so 150 children shows "99+" and 99 shows "99".
        // INVISIBLE for zero keeps the badge's space, so names stay aligned across rows.
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).text = if (item.children.size > 99) "99+" else "${size}"
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).visibility = if (item.children.size > 0) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.item_photo_left_name).text = item.name
        // Both branches set a color because rows are recycled. Without the else, a previously
        // selected row would stay white after reuse.
        if (item.select) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left).setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f3))
        }
    }
}

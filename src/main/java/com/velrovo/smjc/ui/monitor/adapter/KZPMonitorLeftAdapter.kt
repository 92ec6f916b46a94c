/*
 * Binds a left-hand list row for a KZPMListItemModel, showing a cover image loaded with Glide, a
 * child count badge and a name. The row background reflects the select flag.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.monitor.KZPMListItemModel

class KZPMonitorLeftAdapter: BaseQuickAdapter<KZPMListItemModel,BaseViewHolder>(R.layout.item_photo_left_list) {
    override fun convert(holder: BaseViewHolder, item: KZPMListItemModel) {
        Glide.with(context).load(item.cover_image).into(holder.itemView.findViewById<ImageView>(R.id.item_photo_left_img))
        // Counts above 99 are capped in the text. For example, 150 children show "99+", while 99
        // children show "99".
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).text =if (item.children.size>99) "99+" else item.children.size.toString()
        // The badge is hidden for an empty list but keeps its space, because INVISIBLE still
        // reserves room in the layout, unlike GONE.
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).visibility = if (item.children.size>0) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.item_photo_left_name).text = item.name
        // A selected row gets a white background and any other row gets color_f2f3, so each bind
        // resets the background of a recycled row.
        if (item.select) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left).setBackgroundColor(ContextCompat.getColor(context,R.color.white))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left).setBackgroundColor(ContextCompat.getColor(context,R.color.color_f2f3))
        }
    }
}

/*
 * Binds album summary rows. Each row shows a cover image loaded by Glide from item.path, a count
 * badge, the album name, and a background that marks the selected album. Selection is read from
 * each item's select field when the row is bound. A caller that changes the selection must update
 * those fields and rebind the rows.
 */
package com.velrovo.smjc.ui.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.AlbumList

class AlbumListAdapter :
    BaseQuickAdapter<AlbumList, BaseViewHolder>(R.layout.item_photo_left_list) {

    override fun convert(holder: BaseViewHolder, item: AlbumList) {
        Glide.with(context).load(item.path)
            .into(holder.itemView.findViewById<ImageView>(R.id.item_photo_left_img))
        // The badge is capped at two digits: a total of 150 shows "99+" and 42 shows "42".
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).text = if (item.total>99)"99+" else  item.total.toString()
        // INVISIBLE rather than GONE keeps the badge's space, so a total of 0 or less hides it
        // without moving the rest of the layout.
        holder.itemView.findViewById<TextView>(R.id.item_photo_num).visibility = if (item.total>0) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.item_photo_left_name).text = item.album_name
        // Both branches set a colour so a recycled row never keeps another album's highlight.
        if (item.select) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_photo_left)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f3))
        }
    }
}

/*
 * Shows the picture of each ImageReportList through Glide, and tapping a picture opens a popup
 * preview of the same URL via showImagePopup.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.ImageReportList
import com.velrovo.smjc.view.report.showImagePopup

import org.jetbrains.anko.sdk27.coroutines.onClick

class ReportAdapter(context: Context) :
    BaseAdapter<ImageReportList>(context) {

    override fun onBindItemHolder(holder: BaseViewHolder, item: ImageReportList, position: Int) {
        // Glide is tied to the ImageView itself, so a new load into a recycled view replaces that
        // view's earlier request.
        Glide.with(holder.itemView.findViewById<ImageView>(R.id.image)).load(item.img_url)
            .into(holder.itemView.findViewById<ImageView>(R.id.image))
        // The listener is set again on every bind and captures the current item's URL, so a
        // recycled view previews its own picture.
        holder.itemView.findViewById<ImageView>(R.id.image).onClick {
            showImagePopup(
                holder.itemView.context,
                holder.itemView.findViewById<ImageView>(R.id.image),
                item.img_url
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_image
    }
}

/*
 * Binds each ShareTypeItem to an icon and label row. item.drawable goes to setImageResource, so it
 * must be a drawable resource id.
 */
package com.velrovo.smjc.adapter

import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.ShareTypeItem

class ReportShareAdapter : BaseAdapter<ShareTypeItem>() {

    override fun onBindItemHolder(holder: BaseViewHolder, item: ShareTypeItem, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_share).setImageResource(item.drawable)
        holder.itemView.findViewById<TextView>(R.id.tv_share).text = item.content
    }

    /**
     * One fixed layout serves every row.
     */
    override fun getLayoutId(): Int = R.layout.layout_share_type_item
}

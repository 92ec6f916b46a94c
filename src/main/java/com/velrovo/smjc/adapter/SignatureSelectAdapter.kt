/*
 * Shows each signature report item as a row with its goods name and a delete icon. Tapping the
 * icon hands the view, the item and its position to the shared item click listener, which decides
 * what removal means.
 */
package com.velrovo.smjc.adapter

import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.SignatureReportItem

class SignatureSelectAdapter : BaseAdapter<SignatureReportItem>() {


    override fun onBindItemHolder(holder: BaseViewHolder, item: SignatureReportItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.goods_name
    }

    override fun onBindListener(holder: BaseViewHolder, item: SignatureReportItem, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            mItemClickListener?.onItemClick(it, item, position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_signature_select_item
    }
}

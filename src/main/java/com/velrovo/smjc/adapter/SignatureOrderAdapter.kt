/*
 * Lists signature orders, showing each SignatureOrderItem's title, label and price on a
 * single-layout row.
 */
package com.velrovo.smjc.adapter

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.SignatureOrderItem

class SignatureOrderAdapter : BaseAdapter<SignatureOrderItem>() {

    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: SignatureOrderItem,
        position: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.label
        // The price is plain concatenation after the yuan sign, so a price of 9.9 shows ¥9.9 with
        // no formatting or rounding.
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = "¥" + item.price
    }

    override fun getLayoutId(): Int = R.layout.layout_order_signature_list_item
}

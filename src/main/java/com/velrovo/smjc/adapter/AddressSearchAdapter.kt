/*
 * Shows point-of-interest search results as rows with a title and an address, using
 * layout_address_search_item.
 */
package com.velrovo.smjc.adapter

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.PoiSearchItem

class AddressSearchAdapter : BaseAdapter<PoiSearchItem>() {

    override fun onBindItemHolder(holder: BaseViewHolder, item: PoiSearchItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_address).text = item.address
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_address_search_item
    }
}

/*
 * Binds saved addresses into rows showing company name, phone, a default badge and a selected
 * check mark. Taps on the edit icon go to the shared item click listener.
 */
package com.velrovo.smjc.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.AddressItem

class AddressListAdapter : BaseAdapter<AddressItem>() {

    override fun onBindItemHolder(holder: BaseViewHolder, item: AddressItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_company_name).text = item.company_name
        holder.itemView.findViewById<TextView>(R.id.tv_link_phone).text = item.phone_mob
        // INVISIBLE keeps the badge's space so rows line up, while the check mark uses GONE and
        // frees its space. Only the value 1 counts as default or selected.
        holder.itemView.findViewById<TextView>(R.id.tv_default).visibility =
            if (item.is_default == 1) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_checked).visibility =
            if (item.is_select == 1) View.VISIBLE else View.GONE
    }


    override fun onBindListener(holder: BaseViewHolder, item: AddressItem, position: Int) {
        super.onBindListener(holder, item, position)
        // The listener gets the edit icon as its view, which lets it tell this tap apart from
        // other clicks on the same item.
        holder.itemView.findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            mItemClickListener?.onItemClick(it, item, position)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_address_list_item
    }

}

/*
 * Binds research type child items into list rows, with an icon loaded through ImageManager, the
 * name, the remark, a price line and an add/selected icon chosen from item.select. A rebind that
 * carries payloads refreshes only that icon. A tap on the icon is passed to the shared item click
 * listener with the item and its position.
 */
package com.velrovo.smjc.adapter.research

import android.content.Context
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.ResearchTypeChildItem
import com.velrovo.smjc.util.ImageManager
import kotlinx.android.synthetic.main.layout_type_child_list_item.view.*

class ResearchTypeChildAdapter(context: Context) : BaseAdapter<ResearchTypeChildItem>(context) {

    override fun onBindItemHolder(holder: BaseViewHolder, item: ResearchTypeChildItem, position: Int) {
        ImageManager.loadImage(context, item.ico, holder.itemView.iv_type, null, 0f, 0f, R.drawable.ic_market_default)
        holder.itemView.tv_type_title.text = item.name
        holder.itemView.tv_type_content.text = item.remark
        // The price gets a yuan prefix and a 起 suffix, so a price of 99 reads ¥99起.
        holder.itemView.tv_type_price_desc.text = "¥${item.price}起"
        // A select of 0 shows the add icon; any other value, such as 1, shows the selected icon.
        holder.itemView.iv_type_add.setImageResource(if (item.select == 0) R.drawable.ic_market_add else R.drawable.ic_market_select)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_type_child_list_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: ResearchTypeChildItem, position: Int, payloads: MutableList<Any>) {
        // A payload rebind touches only the add icon from item.select, leaving the image and texts
        // as they were last bound.
        if (payloads.isNotEmpty()) {
            holder.itemView.iv_type_add.setImageResource(if (item.select == 0) R.drawable.ic_market_add else R.drawable.ic_market_select)
        }
    }

    override fun onBindListener(holder: BaseViewHolder, item: ResearchTypeChildItem, position: Int) {
        super.onBindListener(holder, item, position)
        // Only the add icon reports the click, handing over the bound item and position for the
        // listener to toggle and refresh.
        holder.itemView.iv_type_add.setOnClickListener { v ->
            mItemClickListener?.onItemClick(v, item, position)
        }
    }

}

/*
 * Lists brands with an icon, name, remark and a toggle icon. select == 0 shows the add icon, and
 * any other value shows the selected icon. Taps on the toggle are passed to the shared item click
 * listener, and this adapter never changes select itself. A payload bind redraws only the toggle
 * icon.
 */
package com.velrovo.smjc.adapter.market

import android.content.Context
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MarketBrandItem
import com.velrovo.smjc.util.ImageManager
import kotlinx.android.synthetic.main.layout_market_brand_list_item.view.*

/**
 * 自选品牌
 */
class MarketSelfBrandAdapter(context: Context)
    : BaseAdapter<MarketBrandItem>(context) {
    override fun getLayoutId(): Int {
        return R.layout.layout_market_brand_list_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: MarketBrandItem, position: Int) {
        ImageManager.loadImage(context, item.ico, holder.itemView.iv_brand, placeholder = R.drawable.ic_market_default)
        holder.itemView.tv_market_title.text = item.name
        holder.itemView.tv_market_content.text = item.remark
        holder.itemView.iv_market_add.setImageResource(if (item.select == 0) R.drawable.ic_market_add else R.drawable.ic_market_select)
    }

    override fun onBindListener(holder: BaseViewHolder, item: MarketBrandItem, position: Int) {
        // Keeps the base listener wiring and adds a tap handler on the toggle icon only. It passes
        // the view, the item and the bound position to mItemClickListener when one is set.
        super.onBindListener(holder, item, position)
        holder.itemView.iv_market_add.setOnClickListener {
            mItemClickListener?.onItemClick(it, item, position)
        }
    }

    // The payload contents are not read, so any non-empty payload list redraws the icon from the
    // item's current select. An empty list does nothing in this override.
    override fun onBindItemHolder(holder: BaseViewHolder, item: MarketBrandItem, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            holder.itemView.iv_market_add.setImageResource(if (item.select == 0) R.drawable.ic_market_add else R.drawable.ic_market_select)
        }
    }
}

/*
 * Shows one mixed list of method headers and priced type rows with add and subtract buttons.
 * getItemViewType picks the row kind and stores the matching layout, which getLayoutId then
 * returns, so both calls must refer to the same position. Button taps go to the shared item click
 * listener. Quantity changes can be redrawn through the payload bind path without a full rebind.
 */
package com.velrovo.smjc.adapter.market

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.MarketCarMethodItem
import com.velrovo.smjc.model.itemmodel.MarketCarTypeItem

class MarketCarMethodAdapter : BaseAdapter<Any>() {
    private var layoutId = 0
    override fun getLayoutId(): Int = layoutId
    private var ITEM_METHOD = 0
    private val ITEM_TYPE = 1

    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        return if (item is MarketCarMethodItem) {
            layoutId = R.layout.layout_market_method_item
            ITEM_METHOD
        } else if (item is MarketCarTypeItem) {
            layoutId = R.layout.layout_market_type_item
            ITEM_TYPE
        } else {
            layoutId = R.layout.layout_market_type_item
            ITEM_TYPE
        }
    }


    override fun onBindItemHolder(holder: BaseViewHolder, item: Any, position: Int) {
        if (item is MarketCarMethodItem) {
            holder.itemView.findViewById<TextView>(R.id.tv_method_name).text = item.method_name
        } else if (item is MarketCarTypeItem) {
            holder.itemView.findViewById<TextView>(R.id.tv_type_name).text = item.type_name
            holder.itemView.findViewById<TextView>(R.id.tv_type_unit).text = "/${item.unit}"
            holder.itemView.findViewById<TextView>(R.id.tv_type_price).text = item.type_price.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_num).text = "${item.type_num}"
            // Joins the description with the minimum quantity. For example, a min of 5 reads as
            // the content, a comma, 5 and the suffix.
            holder.itemView.findViewById<TextView>(R.id.tv_type_content).text = "${item.type_content},${item.min}份起"
            // INVISIBLE rather than GONE keeps the row's layout from shifting when the count drops
            // to zero.
            holder.itemView.findViewById<ImageView>(R.id.iv_sub).visibility = if (item.type_num > 0) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_num).visibility = if ( item.type_num <= 0) View.INVISIBLE else View.VISIBLE

        }
    }

    override fun onBindListener(holder: BaseViewHolder, item: Any, position: Int) {
        if (item is MarketCarTypeItem) {
            // Subtract and add report the same item and position, so the listener must tell them
            // apart by the view passed in. Method rows get no listeners.
            holder.itemView.findViewById<ImageView>(R.id.iv_sub).setOnClickListener { view -> mItemClickListener?.onItemClick(view, item, position) }
            holder.itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener { view -> mItemClickListener?.onItemClick(view, item, position) }
        }
    }

    /**
     * The payload path refreshes only the count and the button visibility of type rows.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, item: Any, position: Int, payloads: MutableList<Any>) {
        if (item is MarketCarTypeItem) {
            holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.type_num.toString()
            holder.itemView.findViewById<ImageView>(R.id.iv_sub).visibility = if (item.type_num > 0) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_num).visibility = if ( item.type_num <= 0) View.INVISIBLE else View.VISIBLE

        }
    }
}

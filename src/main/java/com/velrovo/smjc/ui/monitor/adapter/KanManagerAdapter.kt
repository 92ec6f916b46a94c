/*
 * Shows HomeToolsModel entries as tool cells, giving the final position its own order-item layout.
 * When type is 2, the second-to-last cell keeps its space but hides its title and icon.
 */
package com.velrovo.smjc.ui.monitor.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.HomeToolsModel

class KanManagerAdapter(var type: Int) : BaseAdapter<HomeToolsModel>() {

    /**
     * getItemViewType rewrites this field, so getLayoutId returns whichever layout the latest
     * getItemViewType call chose.
     */
    private var layoutId = R.layout.layout_toolview
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is view type 1 with the order layout and every other position is type
        // 0. For example, with 5 items, position 4 is type 1.
        return if (position == itemCount - 1) {
            layoutId = R.layout.layout_tool_order_item
            1
        } else {
            layoutId = R.layout.layout_toolview
            0
        }
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: HomeToolsModel, position: Int) {
        // Only type 0 cells get a title and icon; the last cell's layout is left as inflated.
        if (getItemViewType(position) == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            holder.itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.drawable)
        }

        if (type == 2) {
            if (getItemViewType(position) == 0) {
                // With 5 items, position 3 is made INVISIBLE. Every other type 0 cell is reset to
                // VISIBLE so that a recycled view does not stay hidden.
                if (position == itemCount - 2) {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).visibility = View.INVISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.INVISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
                }
            }
        }
    }
}

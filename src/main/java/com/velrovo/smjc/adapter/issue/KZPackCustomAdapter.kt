/*
 * Shows CustomItem name/value rows followed by one extra trailing row. getItemCount adds one to
 * the data size, and getItemViewType marks that last position as type 0 and every other position
 * as type 1. It also stores the matching layout in layoutId, which getLayoutId then returns. A
 * click on the trailing row reports a null item.
 */
package com.velrovo.smjc.adapter.issue

import android.widget.TextView

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.CustomItem

class KZPackCustomAdapter :
    BaseListAdapter<CustomItem>() {

    private var layoutId: Int = 0

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // Type 0 is the trailing row and has no entry in dataList, so only type 1 rows read data;
        // e.g. with 3 entries, positions 0–2 are filled and position 3 is skipped.
        if (getItemViewType(position) == 1) {
            val item = dataList[position]
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.value
        }
    }

    override fun onBindListener(holder: BaseViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            if (position == itemCount - 1) {
                mItemClickListener?.onItemClick(it, null, position)
            } else {
                mItemClickListener?.onItemClick(it, dataList[position], position)

            }

        }
    }

    /**
     * Returns the layout chosen by the latest getItemViewType call, so the value is only right for
     * a position when read straight after getItemViewType for that same position.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getItemViewType(position: Int): Int {
        val itemType =
            if (position == this.itemCount - 1) 0
            else 1
        if (itemType == 0) {
            layoutId = R.layout.layout_custom_package_add_item
        } else {
            layoutId = R.layout.layout_custom_package_item

        }

        return itemType
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

}

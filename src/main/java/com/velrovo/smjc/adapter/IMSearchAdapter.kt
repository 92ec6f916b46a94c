/*
 * Shows search results with the keyword coloured blue inside each title and subtitle, or a single
 * placeholder row when there are no results. View type, item count and layout all switch on
 * whether the data list is empty, so they must agree. setData stores the keyword and list together
 * and redraws every row.
 */
package com.velrovo.smjc.adapter

import android.graphics.Color
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.IMSearchItem
import com.velrovo.smjc.util.TextColorUtil

/**
 * 搜索结果
 */
class IMSearchAdapter : BaseListAdapter<IMSearchItem>() {

    /**
     * Empty until setData runs; every bound result row uses it for highlighting.
     */
    private var keyword = ""

    /**
     * Decided by list size, not by position: type 1 is the lone placeholder row, type 0 is a
     * result row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getDataList().size == 0) 1
        else 0
    }

    /**
     * For example, 0 results give 1 row (the placeholder), and 3 results give 3 rows.
     */
    override fun getItemCount(): Int {
        return if (getDataList().size == 0) 1
        else getDataList().size
    }

    /**
     * Read from the list at the moment a view is created, so the list must be set before rows are
     * laid out.
     */
    override fun getLayoutId(): Int =
        if (getDataList().size != 0) R.layout.layout_im_search_item
        else R.layout.layout_empty_search

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // The placeholder row is skipped because there is no item at its position to read.
        if (getItemViewType(position) == 0) {
            val item = getDataList()[position]

            val titleStr =
                TextColorUtil.matcherSearchText(Color.parseColor("#3990FA"), item.title, keyword)
            val subtitleStr =
                TextColorUtil.matcherSearchText(
                    Color.parseColor("#3990FA"),
                    item.subtitle,
                    keyword
                )
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = titleStr
            holder.itemView.findViewById<TextView>(R.id.tv_subtitle).text = subtitleStr
        }
    }

    override fun onBindListener(holder: BaseViewHolder, position: Int) {
        if (getDataList().size > 0) {
            holder.itemView.setOnClickListener {
                mItemClickListener?.onItemClick(
                    holder.itemView,
                    getDataList()[position],
                    position
                )
            }
        } else {
            // The placeholder still gets a listener, but it does nothing, so a tap on it reaches
            // no item.
            holder.itemView.setOnClickListener { }
        }
    }

    fun setData(keyword: String, data: List<IMSearchItem>) {
        // Stored before notifyDataSetChanged so the rebinding pass highlights with the new
        // keyword.
        this.keyword = keyword
        setDataList(data.toMutableList())
        notifyDataSetChanged()
    }
}

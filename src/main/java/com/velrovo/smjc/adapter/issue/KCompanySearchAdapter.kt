/*
 * Shows company search results followed by one extra trailing row for adding a company. In result
 * rows the typed search text is highlighted in blue inside the store name, with the phone number
 * below. Every click goes to the shared item click listener: result rows pass their company, and
 * the add row and its two buttons pass null. The row type depends only on position.
 * getItemViewType also records the layout id that getLayoutId returns afterwards.
 */
package com.velrovo.smjc.adapter.issue

import android.graphics.Color
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.KCompanyInfo
import com.velrovo.smjc.util.TextColorUtil

class KCompanySearchAdapter : BaseListAdapter<KCompanyInfo>() {

    /**
     * Written as a side effect of getItemViewType. getLayoutId returns whatever the most recent
     * type check set, so it matches a row only when the type was just computed for that same
     * position.
     */
    private var layoutId = 0

    // The last row is the "add" entry, all others are search results
    override fun getItemViewType(position: Int): Int {
        // With 3 results itemCount is 4, so position 3 is the add row (type 1) and positions 0 to
        // 2 are results. With no results, position 0 is the add row.
        return if (position == itemCount - 1) {
            layoutId = R.layout.layout_kcompany_add
            1
        } else {
            layoutId = R.layout.layout_kcompany_search_item
            0
        }
    }

    override fun getItemCount(): Int {
        return dataList.size + 1
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // dataList[position] is only read for type 0, whose positions are all below dataList.size.
        if (getItemViewType(position) == 0) {
            val item = dataList[position]
            val name = TextColorUtil.matcherSearchFirstText(
                Color.parseColor("#3990FA"),
                item.store_name,
                item.search
            )
            holder.itemView.findViewById<TextView>(R.id.tv_company_name).text = name
            holder.itemView.findViewById<TextView>(R.id.tv_company_link).text = item.tel
        }
    }

    override fun onBindListener(holder: BaseViewHolder, position: Int) {

        // The position is captured at bind time, and the click reports that captured value.
        holder.itemView.setOnClickListener { view ->
            if (getItemViewType(position) == 0) {
                this@KCompanySearchAdapter.mItemClickListener?.onItemClick(view, dataList[position], position)
            } else {
                // The add row reports a null item, so the listener has to accept null.
                this@KCompanySearchAdapter.mItemClickListener?.onItemClick(view, null, position)
            }
        }

        // The two buttons are wired only on the add row. Both report null and the position, and
        // the view passed tells which button was tapped.
        if (getItemViewType(position) != 0) {
            holder.itemView.findViewById<TextView>(R.id.createCompany).setOnClickListener {view->
                if (getItemViewType(position) == 0) {
                    this@KCompanySearchAdapter.mItemClickListener?.onItemClick(
                        view,
                        dataList[position],
                        position
                    )
                } else {
                    this@KCompanySearchAdapter.mItemClickListener?.onItemClick(view, null, position)
                }
            }
            holder.itemView.findViewById<TextView>(R.id.createMonitor).setOnClickListener {view->
                if (getItemViewType(position) == 0) {
                    this@KCompanySearchAdapter.mItemClickListener?.onItemClick(
                        view,
                        dataList[position],
                        position
                    )
                } else {
                    this@KCompanySearchAdapter.mItemClickListener?.onItemClick(view, null, position)
                }
            }
        }

    }


}

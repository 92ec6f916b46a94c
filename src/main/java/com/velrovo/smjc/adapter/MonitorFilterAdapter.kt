/*
 * Binds a filter form where each FilterParam row is drawn in one of three layouts chosen by its
 * type field. getItemViewType maps the type to a view type and, as a side effect, stores the
 * matching layout in layoutId, which getLayoutId then returns. Tag rows write their selection
 * straight back into the model, while picker and time rows only display values and forward clicks
 * to mItemClickListener. Partial binds with a payload refresh just the value and time texts.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.FilterGroupItem
import com.velrovo.smjc.model.itemmodel.FilterParam
import com.velrovo.smjc.util.DensityUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class MonitorFilterAdapter(context: Context) : BaseListAdapter<FilterParam>(context) {

    /**
     * Holds the layout of whichever row getItemViewType last saw, not a fixed layout for the
     * adapter.
     */
    private var layoutId = 0
    /**
     * type 1 gives view type 0, types 2 and 3 give 1, type 4 gives 2; e.g. type 3 stores
     * layout_filter_type_item_02 and returns 1. Any other type returns 0 and leaves layoutId as it
     * was.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type) {
            1 -> {
                layoutId = R.layout.layout_filter_type_item_01
                0
            }
            2, 3 -> {
                layoutId = R.layout.layout_filter_type_item_02
                1
            }
            4 -> {
                layoutId = R.layout.layout_filter_type_item_03
                2
            }
            else -> 0
        }
    }

    /**
     * Matches a row only when read right after getItemViewType has run for that same row.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        val filterParam = dataList[position]
        when (getItemViewType(position)) {
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = filterParam.name
                // Tags start selected where select == 1; the adapter is rebuilt on each full bind
                // from filter_array.
                holder.itemView.findViewById<TagFlowLayout>(R.id.flow_type)
                    .adapter = object : TagAdapter<FilterGroupItem>(filterParam.filter_array) {
                    override fun getView(
                        parent: FlowLayout?,
                        position: Int,
                        t: FilterGroupItem?
                    ): View {
                        val itemLayout: View = LayoutInflater.from(parent?.context).inflate(
                            R.layout.layout_flow_item_city_04,
                            parent,
                            false
                        )
                        itemLayout.findViewById<TextView>(R.id.tv_text).text = t?.name
                        val layoutParams = itemLayout.layoutParams as ViewGroup.MarginLayoutParams
                        // The 13dp end and 6dp top margins are converted to pixels for the current
                        // screen density.
                        layoutParams.marginEnd = DensityUtil.dp2px(context, 13f)
                        layoutParams.topMargin = DensityUtil.dp2px(context, 6f)
                        itemLayout.layoutParams = layoutParams
                        return itemLayout
                    }

                    override fun setSelected(position: Int, t: FilterGroupItem?): Boolean {
                        return t?.select == 1
                    }
                }
                // Each tap flips select between 1 and 0 in the model itself, so the choice
                // persists after the row is rebound.
                holder.itemView.findViewById<TagFlowLayout>(R.id.flow_type)
                    .setOnTagClickListener { view, position, parent ->
                        filterParam.filter_array[position].select =
                            if (filterParam.filter_array[position].select == 1) 0 else 1
                        return@setOnTagClickListener true
                    }
            }
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = filterParam.name
                // The hint reads "请选择" followed by the row's name and shows while value is empty.
                holder.itemView.findViewById<TextView>(R.id.tv_value).hint = "请选择" + filterParam.name
                holder.itemView.findViewById<TextView>(R.id.tv_value).text = filterParam.value
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = filterParam.name
                holder.itemView.findViewById<TextView>(R.id.tv_start_time).text =
                    filterParam.start_time
                holder.itemView.findViewById<TextView>(R.id.tv_end_time).text = filterParam.end_time
            }
        }
    }

    /**
     * Does nothing when payloads is empty; with a payload only the changeable texts are reset,
     * leaving titles and listeners as they were.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val filterParam = dataList[position]
        if (payloads.isNotEmpty()) {
            when (getItemViewType(position)) {
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_value).text = filterParam.value
                }
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_start_time).text =
                        filterParam.start_time
                    holder.itemView.findViewById<TextView>(R.id.tv_end_time).text =
                        filterParam.end_time
                }
            }
        }
    }

    /**
     * View type 0 gets no listener here, since its tag taps are handled in onBindItemHolder.
     */
    override fun onBindListener(holder: BaseViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_value).setOnClickListener {
                    // position is the one captured at bind time, and the same dataList entry is
                    // passed on.
                    mItemClickListener?.onItemClick(it, dataList[position], position)
                }
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
                    mItemClickListener?.onItemClick(it, dataList[position], position)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
                    mItemClickListener?.onItemClick(it, dataList[position], position)
                }
            }
        }


    }


}

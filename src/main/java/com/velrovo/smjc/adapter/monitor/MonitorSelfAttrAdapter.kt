/*
 * Binds one media attribute row with its name, remark and a price prefixed with ¥, then fills a
 * nested three-column grid with that attribute's type entries. Each bind gives the nested
 * RecyclerView a new GridLayoutManager and a new MonitorSelfTypeAdapter fed from item.type, so the
 * inner grid always reflects the item being bound. The spacing decoration is the one piece added
 * only once per recycled row.
 */
package com.velrovo.smjc.adapter.monitor

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.GridSpaceItemDecoration
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.MediaAttrItem
import com.velrovo.smjc.util.DensityUtil

class MonitorSelfAttrAdapter(context: Context) :
    BaseAdapter<MediaAttrItem>(context) {

    override fun getLayoutId() = R.layout.layout_media_attr_list_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: MediaAttrItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_attr_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_attr_desc).text = item.remark
        holder.itemView.findViewById<TextView>(R.id.tv_attr_price).text = "¥${item.price}"

        // Three columns, matching the column count handed to GridSpaceItemDecoration below.
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_type).layoutManager =
            GridLayoutManager(context, 3)
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_type).itemAnimator = null
        // Row views are recycled and addItemDecoration stacks decorations, so adding one on every
        // bind would widen the spacing each time the row is reused.
        if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_type).getItemDecorationCount() == 0) {
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_type).addItemDecoration(
                GridSpaceItemDecoration(
                    1,
                    DensityUtil.dp2px(context, 10f),
                    3
                )
            )
        }
        // A fresh inner adapter per bind keeps a recycled row from showing the type entries of an
        // earlier item.
        val adapter = MonitorSelfTypeAdapter(context)
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_type).adapter = adapter
        adapter.setData(item.type)
    }
}

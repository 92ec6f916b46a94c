/*
 * Shows order detail groups with the same group and child row layouts as order creation. Each row
 * shows the group's name and yen total_price. A nested list shows each child's title and its
 * label, placed where the count would go. Child rows get a 13dp spacing decoration.
 */
package com.velrovo.smjc.adapter.examine

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.SpaceItemDecoration
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.ExamineDetail
import com.velrovo.smjc.model.response.ExamineDetailItem
import com.velrovo.smjc.util.DensityUtil

class ExamineOrderDetailAdapter(context: Context) : BaseAdapter<ExamineDetail>(context) {
    override fun getLayoutId(): Int  = R.layout.layout_order_examine_group_item
    override fun onBindItemHolder(holder: BaseViewHolder, item: ExamineDetail, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = "\u00A5" + item.total_price

        // A new layout manager and child adapter replace the old ones on every bind. Only the
        // decoration survives recycling, hence the count check below.
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).layoutManager =
            LinearLayoutManager(context)
        // Recycled holders already carry the spacing; add it only once
        if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).itemDecorationCount == 0){
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).addItemDecoration(
                SpaceItemDecoration( 0, DensityUtil.dp2px(context,13f),false)
            )
        }

        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).adapter =
            object : BaseAdapter<ExamineDetailItem>(item.children) {
                override fun onBindItemHolder(holder: BaseViewHolder, item: ExamineDetailItem, position: Int) {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                    // The label string goes straight into the count view, with no unit suffix
                    // added here.
                    holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.label
                }

                override fun getLayoutId(): Int = R.layout.layout_order_examine_child_item
            }
    }
}

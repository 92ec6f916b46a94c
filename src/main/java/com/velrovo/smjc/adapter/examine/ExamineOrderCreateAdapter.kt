/*
 * Shows order groups as rows with a title and a yen price, each holding a nested vertical list of
 * its child items. The child rows show a title and a count followed by the unit 份. Every bind
 * builds a fresh layout manager and an anonymous child adapter from the group's list.
 */
package com.velrovo.smjc.adapter.examine

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.ExamineOrderChildItem
import com.velrovo.smjc.model.itemmodel.ExamineOrderGroupItem

class ExamineOrderCreateAdapter(context: Context) : BaseAdapter<ExamineOrderGroupItem>(context) {
    override fun getLayoutId(): Int  = R.layout.layout_order_examine_group_item
    override fun onBindItemHolder(holder: BaseViewHolder, item: ExamineOrderGroupItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = "\u00A5" + item.price

        // Because this runs on every bind, a recycled row drops the previous group's children and
        // shows only this group's list.
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).layoutManager =
            LinearLayoutManager(context)
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_detail).adapter =
            object : BaseAdapter<ExamineOrderChildItem>(item.list) {
                override fun onBindItemHolder(holder: BaseViewHolder, item: ExamineOrderChildItem, position: Int) {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                    holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.num.toString() + "份"
                }

                override fun getLayoutId(): Int = R.layout.layout_order_examine_child_item
            }
    }
}

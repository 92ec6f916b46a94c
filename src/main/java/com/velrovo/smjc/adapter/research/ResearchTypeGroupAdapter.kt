/*
 * Lists research type groups as a selectable column, highlighting the row at selectPos and showing
 * each group's type_num badge only when it is positive. Selection lives in the children's select
 * flags. notifyItemChangedNum recounts the current group and sends the count as an Int payload,
 * which the payload bind writes back into type_num. notifyItemChangedById toggles matching
 * children in every group and recounts every group. Totals and order lines come from children with
 * select == 1, and getSelectAllTypes prunes unselected children from the groups in place.
 */
package com.velrovo.smjc.adapter.research

import android.graphics.Color
import android.view.View
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.request.DetailItem
import com.velrovo.smjc.model.response.ResearchTypeChildItem
import com.velrovo.smjc.model.response.ResearchTypeGroupItem
import kotlinx.android.synthetic.main.layout_reasearch_group_list_item.view.*

class ResearchTypeGroupAdapter : BaseAdapter<ResearchTypeGroupItem>() {

    // Index of the highlighted group; it starts at the first row and is also the group that
    // notifyItemChangedNum recounts.
    override var selectPos: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_reasearch_group_list_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: ResearchTypeGroupItem, position: Int) {
        // The selected row is white and every other row is light grey, so changing selectPos needs
        // a rebind of both the old and the new row.
        holder.itemView.setBackgroundColor(Color.parseColor(if (selectPos == position) "#ffffff" else "#f2f2f2"))
        holder.itemView.tv_type_name.text = item.name
        holder.itemView.tv_type_num.text = item.type_num.toString()
        holder.itemView.tv_type_num.visibility = if (item.type_num > 0) View.VISIBLE else View.GONE
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: ResearchTypeGroupItem, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // The latest payload must be an Int, such as the count sent by notifyItemChangedNum.
            // Any other type throws ClassCastException.
            item.type_num = payloads[payloads.size - 1] as Int
            holder.itemView.tv_type_num.text = item.type_num.toString()
            holder.itemView.tv_type_num.visibility = if (item.type_num > 0) View.VISIBLE else View.GONE
        }
    }

    //刷新当前分组的选中类型数
    fun notifyItemChangedNum() {
        var total = 0 //单个分组的个数
        // Requires a group at selectPos in dataList; an empty list or an out-of-range index throws
        // here.
        dataList[selectPos].children.forEach {
            if (it.select == 1)
                total++
        }
        // The count goes out as a payload so only the badge is rebound; for example 3 selected
        // children in group 2 call notifyItemChanged(2, 3).
        notifyItemChanged(selectPos, total)
    }

    //计算选中个数和金额
    fun calculateTotalPrice(): HashMap<String, Any> {
        var price = 0.0
        var total = 0
        // Scans every child of every group and does not rely on type_num, so it stays correct even
        // when a badge count is stale.
        dataList.forEach { pairs ->
            pairs.children.forEach {
                if (it.select == 1) {
                    total++
                    price += it.price.toDouble()
                }
            }
        }
        return hashMapOf("total" to total, "total_price" to price)
    }

    fun getSelectAllTypes(): MutableList<ResearchTypeGroupItem> {
        val items = mutableListOf<ResearchTypeGroupItem>()
        dataList.forEach {
            // Groups with a type_num of 0 are skipped, even if some children are selected, so the
            // counts must be current before calling.
            if (it.type_num > 0) {
                //只保留这个类型下被选中的子类型
                val array = mutableListOf<ResearchTypeChildItem>()
                it.children.forEach { child ->
                    if (child.select == 1)
                        array.add(child)
                }
                // This replaces the adapter's own group children, so afterwards the list shown and
                // later totals only see the selected children.
                it.children = array
                items.add(it)
            }
        }
        return items
    }

    //跟新子adapter，根据关联id
    fun notifyItemChangedById(adv_id: Int, childAdapter: ResearchTypeChildAdapter) {
        //调整所有子分类选中
        dataList.forEach {
            var total = 0
            it.children.forEach { child ->
                if (child.adv_id == adv_id)
                    // Every child with a matching adv_id is flipped, in whichever group it
                    // appears, so one type listed under two groups stays in step.
                    child.select = if (child.select == 1) 0 else 1
                if (child.select == 1)
                    total++
            }
            // Each group's badge count is rebuilt from scratch; for example a group with 2
            // selected children goes from 1 to 2 after a toggle.
            it.type_num = total
        }
        // Both adapters redraw fully because one toggle can change rows in any group and in the
        // visible child list.
        childAdapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }

    //创建订单
    fun createOrderData(): MutableList<DetailItem> {
        val orders = mutableListOf<DetailItem>()
        dataList.forEach {
            if (it.type_num > 0) {
                it.children.forEach { child ->
                    if (child.select == 1) {
                        val item = DetailItem()
                        item.qty = 1
                        item.mc_id = child.main_id
                        item.title = child.title
                        item.price = child.price
                        orders.add(item)
                    }
                }
            }
        }
        return orders
    }
}

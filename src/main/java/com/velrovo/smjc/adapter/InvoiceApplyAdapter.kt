/*
 * Lists orders that can be invoiced, each with a checkbox driven by item.select, where 1 means
 * checked. item.type indexes the titles and drawables arrays in parallel to pick the label and
 * icon. The helper methods read or set select across the whole list: check-all test, set-all,
 * selected ids, a comma-joined id string and the total price. The payload bind refreshes only the
 * checkbox.
 */
package com.velrovo.smjc.adapter

import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.InvoiceApplyListItem
import com.velrovo.smjc.util.TextColorUtil

/**
 * 可申请发票订单
 */
class InvoiceApplyAdapter : BaseAdapter<InvoiceApplyListItem>() {

    /**
     * Parallel to drawables, and both hold nine entries, so item.type must be 0 to 8 or the lookup
     * throws.
     */
    private val titles: Array<String> =
        arrayOf("全部", "广告三方监测", "广告舆情", "广告内容预审", "商业调查", "研究咨询", "广告预审套餐", "上下刊扩容", "十目签章")
    private val drawables: IntArray = intArrayOf(
        R.drawable.ic_mine_default, R.drawable.ic_order_jb,
        R.drawable.ic_order_vip, R.drawable.ic_order_sc, R.drawable.ic_order_dy, R.drawable.ic_order_zx,
        R.drawable.ic_order_vip, R.drawable.ic_order_container, R.drawable.ic_order_sign
    )

    /*---------------------------------Adapter---------------------------------*/
    override fun getLayoutId(): Int = R.layout.layotu_invoice_apply_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: InvoiceApplyListItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_label_1).text =
            "订单编号：${item.order_sn}"
        holder.itemView.findViewById<TextView>(R.id.tv_label_2).text =
            "下单日期：${item.add_date}"
        // The whole line is passed along with the "¥amount" part to match, so only the amount,
        // such as ¥99.5, is coloured orange.
        val priceStr =
            TextColorUtil.matcherSearchText(
                Color.parseColor("#FF8E1B"), "订单金额：¥${item.pay_price}",
                "¥${item.pay_price}", 1.2f, 1
            )
        holder.itemView.findViewById<TextView>(R.id.tv_label_3).text = priceStr
        holder.itemView.findViewById<ImageView>(R.id.iv_tag)
            .setImageResource(drawables[item.type])
        holder.itemView.findViewById<TextView>(R.id.tv_type_content)
            .text = titles[item.type]
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.checkbox)
        // Only select == 1 shows as checked; any other value shows unchecked.
        checkBox.isChecked = item.select == 1
    }

    /**
     * Partial rebind with payloads touches only the checkbox and leaves the other views as they
     * are.
     */
    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: InvoiceApplyListItem,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = item.select == 1
    }

    /**
     * An empty list returns true, because no item has select 0.
     */
    fun isCheckAll(): Boolean {
        getDataList().forEach {
            if (it.select == 0) return false
        }
        return true
    }

    fun checkAllOrNot(isAll: Boolean) {
        getDataList().forEach {
            it.select = if (isAll) 1 else 0
        }
        // Every row is rebound so each checkbox shows the new select value.
        notifyDataSetChanged()
    }

    /**
     * Ids come out in list order, taken only from items with select == 1.
     */
    fun getSelectIds(): MutableList<Int> {
        val list = mutableListOf<Int>()
        getDataList().forEach {
            if (it.select == 1) {
                list.add(it.order_id)
            }
        }
        return list
    }

    fun getSelectStr(): String {
        val builder = StringBuilder()
        getDataList().forEach {
            if (it.select == 1) {
                builder.append(it.order_id).append(",")
            }
        }
        // Drops the trailing comma; for example, ids 3 and 7 give "3,7", and no selection gives
        // "".
        return if (builder.length > 0) builder.substring(0, builder.length - 1) else ""
    }

    /**
     * Sums pay_price of the selected items as a Double, with no rounding; no selection gives 0.0.
     */
    fun getTotalPrice(): Double {
        var price = 0.0
        getDataList().forEach {
            if (it.select == 1) {
                price += it.pay_price
            }
        }
        return price
    }
}

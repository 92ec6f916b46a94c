/*
 * Binds order rows showing the order number, the date and the amount, with the "¥price" part
 * highlighted in orange. item.type picks both the tag icon and the service name, so it must lie
 * within 0 to 8.
 */
package com.velrovo.smjc.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.ContractListItem
import com.velrovo.smjc.util.TextColorUtil

class ContractListAdapter : BaseAdapter<ContractListItem>() {

    /**
     * Parallel to drawables: the same index gives a type's title and its icon. Index 0 is the
     * "all" entry.
     */
    private val titles = arrayOf(
        "全部",
        "广告三方监测",
        "广告舆情",
        "广告内容预审",
        "商业调查",
        "研究咨询",
        "广告预审套餐",
        "上下刊扩容",
        "十目签章"
    )

    private val drawables = intArrayOf(
        R.drawable.ic_mine_default,
        R.drawable.ic_order_jb,
        R.drawable.ic_order_vip,
        R.drawable.ic_order_sc,
        R.drawable.ic_order_dy,
        R.drawable.ic_order_zx,
        R.drawable.ic_order_vip,
        R.drawable.ic_order_container,
        R.drawable.ic_order_sign
    )

    override fun onBindItemHolder(holder: BaseViewHolder, item: ContractListItem, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_label_1).text = "订单编号：${item.order_sn}"
        holder.itemView.findViewById<TextView>(R.id.tv_label_2).text = "下单日期：${item.add_date}"
        // Only the "¥price" substring gets the colour and the extra size and style arguments; the
        // label text stays plain.
        val text = TextColorUtil.matcherSearchText(
            Color.parseColor("#FF8E1B"),
            "订单金额：¥${item.pay_price}",
            "¥${item.pay_price}",
            1.2f,
            1
        )
        holder.itemView.findViewById<TextView>(R.id.tv_label_3).text = text
        // Any type outside the arrays' range would throw here during binding.
        holder.itemView.findViewById<ImageView>(R.id.iv_tag).setImageResource(drawables[item.type])
        holder.itemView.findViewById<TextView>(R.id.tv_type_content).text = titles[item.type]
    }

    override fun getLayoutId(): Int {
        return R.layout.layotu_contract_item
    }
}

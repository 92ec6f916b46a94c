/*
 * Shows the monitored cities followed by one extra trailing entry for adding a city. It highlights
 * the entry at selectPos and reports clicks through mItemClickListener, passing null data for the
 * add entry. Each city's list holds MonitorCarTypeItem entries with a quantity and unit price.
 * notifyItemNumChanged recomputes the selected city's count and price from these, and
 * calculateCountPrice totals them across all cities. createOrderData turns cities with a positive
 * stored city_price into RegionItem request objects. In this class only notifyItemNumChanged
 * writes city_price, so it must run after quantities change and before the order is built.
 */
package com.velrovo.smjc.adapter.monitor

import android.content.Context
import android.graphics.Color
import android.view.View
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.MonitorCarCityItem
import com.velrovo.smjc.model.itemmodel.MonitorCarTypeItem
import com.velrovo.smjc.model.request.DetailItem
import com.velrovo.smjc.model.request.RegionItem
import com.velrovo.smjc.util.NumberUtil
import kotlinx.android.synthetic.main.layout_monitor_car_city_list_item.view.*

/**
 * 车载的城市监测
 */
class MonitorCarCityAdapter(context: Context) :BaseListAdapter<MonitorCarCityItem>(context){
    // Shared state: getItemViewType writes the layout for the position it was last asked about,
    // and getLayoutId returns that value, so the layout reported always follows the most recent
    // getItemViewType call.
    private var layoutId: Int = 0
    private var DEFAULT_TYPE = 0
    private val ADD_TYPE = 1

    override var selectPos = 0

    override fun getItemViewType(position: Int): Int {
        var type = DEFAULT_TYPE
        // The last position is the extra slot from getItemCount. With 3 cities, positions 0–2 are
        // cities and 3 is the add entry; with an empty dataList, position 0 is the add entry.
        if (position == itemCount - 1){
            // 城市添加的item
            layoutId = R.layout.layout_monitor_car_cityadd_list_item
            type = ADD_TYPE
        } else {
            layoutId = R.layout.layout_monitor_car_city_list_item
            type = DEFAULT_TYPE
        }
        return type
    }

    override fun getItemCount(): Int {
        // The extra slot means the add-city entry exists even when dataList is empty.
        return dataList.size + 1
    }


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        // Only city rows read dataList, because indexing it at the add-entry position would be out
        // of range. This call also rewrites layoutId as a side effect.
        if (getItemViewType(position) == DEFAULT_TYPE){
            // 默认的item展示
            val item = dataList[position]
            holder.itemView.tv_city_name.text = item.region_name
            // The selected row gets a white background with dark text, and every other row gets
            // grey with lighter text.
            holder.itemView.setBackgroundColor(Color.parseColor(if (selectPos == position)"#ffffff" else "#f2f2f2"))
            holder.itemView.tv_city_name.setTextColor(Color.parseColor(if (selectPos == position)"#333333" else "#999999"))
            // 绘制左侧位置icon
            val drawable = if (item.is_location) context.resources.getDrawable(R.drawable.ic_car_location,null) else null
            holder.itemView.tv_city_name.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,null,null,null)
            holder.itemView.tv_city_num.text = item.city_count.toString()
            // The count badge is hidden when the city has nothing selected.
            holder.itemView.tv_city_num.visibility = if (item.city_count > 0)View.VISIBLE else View.GONE
        }

    }

    override fun onBindListener(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == DEFAULT_TYPE){
            // 默认的item监听
            holder.itemView.setOnClickListener {
                // The click reports the item at the position captured when the listener was bound.
                if (mItemClickListener != null)mItemClickListener!!.onItemClick(it,dataList[position],position)
            }
        } else {
            // 添加城市的监听
            holder.itemView.setOnClickListener {
                // The null item is how the listener tells the add-city entry apart from a city.
                if (mItemClickListener != null)mItemClickListener!!.onItemClick(it,null,position)
            }
        }
    }

    // Partial refresh reached through the payload from notifyItemNumChanged; it updates the name
    // and count but not the colours or icon. It assumes the position is a city row.
    override fun onBindItemHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = dataList[position]
        holder.itemView.tv_city_name.text = item.region_name
        holder.itemView.tv_city_num.text = item.city_count.toString()
        holder.itemView.tv_city_num.visibility = if (item.city_count > 0)View.VISIBLE else View.GONE
    }

    /**
     * 刷新选中对应的city数量内容
     */
    fun notifyItemNumChanged() {
        // Example: types with type_num 2 and 3, prices 10 and 20, city_rate 4, city_ratio 1.5 give
        // price 2·10·4·1.5 + 3·20·4·1.5 = 120 + 360 = 480 and count 5. Non-type entries are
        // skipped. selectPos must index a city, not the add entry.
        val item = dataList[selectPos]
        var count = 0
        var price = 0.0
        item.list.forEach {
            if (it is MonitorCarTypeItem){
                price += it.type_num * it.type_price * item.city_rate * item.city_ratio
                count += it.type_num
            }
        }
        item.city_count = count
        item.city_price = price
        // Passing the item as a payload routes the update to the payload bind overload rather than
        // a full rebind.
        notifyItemChanged(selectPos,item)
    }

    /**
     * 计算所有的订单数量和价格
     */
    fun calculateCountPrice(): Map<String, Any> {
        val map = HashMap<String,Any>()
        var total = 0
        var price = 0.0
        var allDate = true
        dataList.forEach { cityItem ->
            cityItem.list.forEach { item ->
                if (item is MonitorCarTypeItem) {
                    // This uses the same formula as notifyItemNumChanged, summed over every city
                    // without writing anything back; zero quantities add nothing.
                    if (item.type_num > 0) {
                        total += item.type_num
                        price += (item.type_num * item.type_price * cityItem.city_rate * cityItem.city_ratio)
                    }
                }
            }
            // all_date turns false if any city with a stored positive city_count has an empty
            // city_date. It relies on city_count, which only notifyItemNumChanged keeps current.
            if (cityItem.city_count > 0 && cityItem.city_date.isEmpty()) allDate = false
        }
        map["total"] = total
        // The price is passed through NumberUtil.doubleFormat2 and parsed back to a Double.
        map["total_price"] = NumberUtil.doubleFormat2(price).toDouble()
        map["all_date"] = allDate
        return map
    }

    /**
     * 构造请求下单时参数
     */
    fun createOrderData(): MutableList<RegionItem> {
        val mList = ArrayList<RegionItem>()
        dataList.forEach { cityItem ->
            if (cityItem.city_price > 0){
                val regionItem = RegionItem()
                regionItem.region_name = cityItem.region_name
                regionItem.region_id = cityItem.region_id
                regionItem.region_modulus = cityItem.city_ratio
                // 监测类型
                regionItem.type = cityItem.city_type
                // 监测频次
                regionItem.count = cityItem.city_rate_type
                // 监测数额
                regionItem.number = cityItem.city_rate
                // 监测描述
                regionItem.ratio_text = cityItem.city_ratio_text
                // 监测时间
                regionItem.monitor_time = cityItem.city_date
                regionItem.remark = cityItem.city_desc
                // 已选监测方式的明细
                val detailList = ArrayList<DetailItem>()
                cityItem.list.forEach { item ->
                    if (item is MonitorCarTypeItem) {
                        if (item.type_num > 0) {// 对应的监测方式已选中
                            val detailItem = DetailItem()
                            detailItem.mc_id = item.order_id
                            detailItem.price = item.type_price
                            detailItem.qty = item.type_num
                            detailItem.title = item.order_name
                            detailItem.region_modulus = cityItem.city_ratio
                            // This line total uses the same product as the city price: ratio 1.5,
                            // price 10, rate 4 and qty 2 give 120.
                            detailItem.total_price = NumberUtil.doubleFormat2(regionItem.region_modulus * item.type_price * regionItem.number * item.type_num).toDouble()
                            detailItem.rate = cityItem.city_rate
                            detailList.add(detailItem)
                        }
                    }
                }
                regionItem.detail = detailList
                mList.add(regionItem)
            }
        }
        return mList
    }


}

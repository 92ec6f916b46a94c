/*
 * Lists the cities of a market car order, highlights the selected city and ends with an add row.
 * Each city holds a mixed list whose MarketCarTypeItem entries carry a quantity and a unit price.
 * The update methods recount those entries into the city's city_count and refresh the row.
 * notifyAllChangedNum also refreshes the given MarketCarMethodAdapter. calculateTotalPrice and
 * createOrderData read the same lists, to total all cities and to build order regions from cities
 * with any quantity.
 */
package com.velrovo.smjc.adapter.market

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.MarketCarCityItem
import com.velrovo.smjc.model.itemmodel.MarketCarTypeItem
import com.velrovo.smjc.model.request.DetailItem
import com.velrovo.smjc.model.request.RegionItem
import com.velrovo.smjc.util.NumberUtil

class MarketCarCityAdapter(context: Context) : BaseListAdapter<MarketCarCityItem>(context) {
    private var DEFAULT_TYPE = 0
    private val ADD_TYPE = 1
    /**
     * getItemViewType sets this as a side effect, so getLayoutId returns the layout of whichever
     * position was typed last.
     */
    private var layoutId: Int = 0
    override fun getLayoutId(): Int = layoutId
    override var selectPos = 0

    override fun getItemViewType(position: Int): Int {
        // The last position is always the add row because getItemCount adds one. With three
        // cities, positions 0 to 2 are cities and 3 is the add row. An empty list still yields the
        // add row.
        return if (position == itemCount - 1) {
            layoutId = R.layout.layout_monitor_car_cityadd_list_item
            ADD_TYPE
        } else {
            layoutId = R.layout.layout_monitor_car_city_list_item
            DEFAULT_TYPE
        }
    }


    override fun getItemCount(): Int {
        return dataList.size + 1
    }

    override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == DEFAULT_TYPE) {
            val item = dataList[position]
            holder.itemView.findViewById<TextView>(R.id.tv_city_name).text = item.region_name
            // The row at selectPos gets a white background and dark text, and every other row gets
            // grey.
            holder.itemView.setBackgroundColor(Color.parseColor(if (selectPos == position) "#ffffff" else "#f2f2f2"))
            holder.itemView.findViewById<TextView>(R.id.tv_city_name).setTextColor(Color.parseColor(if (selectPos == position) "#333333" else "#999999"))
            holder.itemView.findViewById<TextView>(R.id.tv_city_name).setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.is_location) context.resources.getDrawable(R.drawable.ic_car_location, null) else null, null, null, null)
            holder.itemView.findViewById<TextView>(R.id.tv_city_num).visibility = if (item.city_count > 0) View.VISIBLE else View.GONE
            // Counts above 99 read 99+, so 150 shows 99+ and 42 shows 42. The badge is hidden at
            // zero or less.
            holder.itemView.findViewById<TextView>(R.id.tv_city_num).text =
                    if (item.city_count > 99) "99+" else item.city_count.toString()
        }
    }

    override fun onBindListener(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == DEFAULT_TYPE) {
            holder.itemView.setOnClickListener { view -> mItemClickListener?.onItemClick(view, dataList[position], position) }
        } else {
            // The add row reports a null item along with its position.
            holder.itemView.setOnClickListener { view -> mItemClickListener?.onItemClick(view, null, position) }
        }
    }

    /**
     * The payload path refreshes only the name and the count badge, and leaves the background and
     * text colours as they were.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_city_name).text = item.region_name
        holder.itemView.findViewById<TextView>(R.id.tv_city_num).text = item.city_count.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_city_num).visibility = if (item.city_count > 0) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_city_num).text =
                if (item.city_count > 99) "99+" else item.city_count.toString()
    }

    /**
     * 重新计算当前选中城市的数量和价格
     */
    fun notifyItemChangedNum() {
        var num = 0
        var price = 0.toDouble()
        val ratio = dataList[selectPos].city_ratio
        dataList[selectPos].run {
            // Only MarketCarTypeItem entries count. Example: ratio 1.5 with types priced 10 times
            // 2 and 4 times 3 gives num 5 and price 1.5*20 + 1.5*12 = 48.
            list.filter { it is MarketCarTypeItem }.forEach {
                val item = it as MarketCarTypeItem
                num += item.type_num
                price += item.type_price * item.type_num * ratio
            }
        }

        dataList[selectPos].city_count = num
        dataList[selectPos].city_price = price
        // Passing num as a payload makes RecyclerView route the refresh to the payloads bind
        // overload rather than a plain rebind.
        notifyItemChanged(selectPos, num)
    }

    /**
     * The quantity and price totals are recomputed from every city's type entries instead of being
     * read from city_price. all_date turns false as soon as a city with a positive city_count has
     * an empty city_date. Callers get all_date as Boolean, total as Int and total_price as Double,
     * and must cast each by key.
     */
    fun calculateTotalPrice(): HashMap<String, Any> {
        var num = 0
        var price = 0.toDouble()
        var all_date = true
        dataList.forEach { item ->
            item.list.filter { it is MarketCarTypeItem }.forEach {
                val type = it as MarketCarTypeItem
                if (type.type_num > 0) {
                    num += type.type_num
                    price += type.type_num * type.type_price * item.city_ratio
                }
            }

            if (item.city_count > 0) {
                if (item.city_date.isEmpty())
                    all_date = false
            }
        }

        return HashMap<String, Any>().apply {
            put("all_date", all_date)
            put("total", num)
            put("total_price", price)
        }
    }

    /**
     * Builds one RegionItem per city with a positive city_count. Each region holds a DetailItem
     * for every type whose type_num is above zero.
     */
    fun createOrderData(): List<RegionItem> {
        val data = arrayListOf<RegionItem>()

        dataList.filter { it.city_count > 0 }.forEach { item ->
            RegionItem().run region@{
                region_name = item.region_name
                region_modulus = item.city_ratio
                monitor_time = item.city_date
                region_id = item.region_id
                ratio_text = item.city_ratio_text

                detail = arrayListOf<DetailItem>().apply {
                    item.list.filter { it is MarketCarTypeItem }.forEach {
                        val type = it as MarketCarTypeItem
                        if (type.type_num > 0)
                            DetailItem().run {
                                region_id = this@region.region_id
                                mm_id = type.type_id
                                mc_id = type.order_id
                                price = type.type_price
                                qty = type.type_num
                                min = type.min
                                step = type.type_step
                                region_modulus = item.city_ratio
                                title = type.type_desc
                                // The line total is ratio times price times quantity, e.g. 1.5 *
                                // 10 * 2 = 30. It is passed through NumberUtil.doubleFormat2 and
                                // turned back into a Double.
                                total_price = NumberUtil.doubleFormat2(item.city_ratio * type.type_price * type.type_num).toDouble()
                                unit = type.unit
                                add(this)
                            }
                    }
                }
                data.add(this)
            }
        }
        return data
    }

    /**
     * 更新指定城市中指定类型的数量并刷新对应条目
     */
    fun notifyAllChangedNum(region_id: Int, type_id: Int, type_num: Int, methodAdapter: MarketCarMethodAdapter) {
        // Both stay -1 when no city or no type matches. If several cities share the region_id, the
        // last match wins.
        var city_position = -1
        var item_position = -1
        dataList.forEachIndexed { index, item ->
            if (region_id == item.region_id) {
                city_position = index
                // The count is rebuilt from all of the city's type entries after the single
                // update. city_price is left for notifyItemChangedNum to recompute.
                var num = 0
                item.list.forEachIndexed { index, it ->
                    if (it is MarketCarTypeItem) {
                        if (type_id == it.type_id) {
                            it.type_num = type_num
                            // This is the index inside the city's mixed list, and methodAdapter
                            // receives it as its position.
                            item_position = index
                        }
                        num += it.type_num
                    }

                }
                item.city_count = num
            }
        }

        notifyItemChanged(city_position)
        // methodAdapter is refreshed only when the changed city is the selected one.
        if (city_position == selectPos) {
            methodAdapter.notifyItemChanged(item_position)
        }
    }
}
